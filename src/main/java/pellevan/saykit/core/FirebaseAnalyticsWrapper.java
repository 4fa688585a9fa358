package pellevan.saykit.core;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Unit;

import pellevan.shared.util.StringKt;

public final class FirebaseAnalyticsWrapper implements FirebaseAnalyticsClient {
    public final FirebaseAnalytics firebase;

    /**
     * Failure passes the exception on; success passes the id trimmed, or null when blank.
     */
    public final void fetchAppInstanceId(Function1 onSuccess, Function1 onFailure) {
        Task task = this.firebase.getAppInstanceId();
        task.addOnFailureListener(e -> deliverFailure(onFailure, e));
        Function1 onTrimmedId = id -> deliverTrimmedId(onSuccess, (String) id);
        // The success listener runs the trimming step before onSuccess sees the value.
        task.addOnSuccessListener(result -> deliverSuccess(onTrimmedId, result));
    }

    /** The Firebase Analytics instance the SDK's events, user id and user properties go to. */
    public final FirebaseAnalytics getAnalytics() {
        return this.firebase;
    }

    public static final void deliverFailure(Function1 onFailure, Exception e) {
        onFailure.invoke(e);
    }

    // Passes the id on trimmed, or null when it is blank.
    public static final Unit deliverTrimmedId(Function1 onSuccess, String id) {
        onSuccess.invoke(StringKt.getTrimOrNullIfBlank(id));
        return Unit.INSTANCE;
    }

    public static final void deliverSuccess(Function1 onSuccess, Object result) {
        onSuccess.invoke(result);
    }

    public FirebaseAnalyticsWrapper(DependencyContainerImpl appComponent) {
        FirebaseApp.initializeApp((Context) appComponent.lazyContext.getValue());
        // Both calls take the same lazily provided context; FirebaseApp.initializeApp runs before getInstance.
        this.firebase = FirebaseAnalytics.getInstance((Context) appComponent.lazyContext.getValue());
    }


}
