/*
 * Sets up Firebase Cloud Messaging for the app context and hands the current push token, or a
 * failure, to caller-supplied callbacks.
 */
package pellevan.saykit.core;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import kotlin.jvm.functions.Function1;

import pellevan.shared.util.StringKt;

public final class PushTokenSubscriber implements PushTokenSource {
    public final FirebaseMessaging messaging;

    public PushTokenSubscriber(DependencyContainer appContext) {
        Context context = appContext.getContext();
        // The default Firebase app must be initialized before FirebaseMessaging.getInstance can
        // return an instance.
        FirebaseApp.initializeApp(context);

        messaging = FirebaseMessaging.getInstance();
    }

    /**
     * Each call starts a new token request. The callbacks run when the task completes, not during
     * this call.
     */
    public void subscribe(Function1 tokenHandler, Function1 errorHandler) {
        Task<String> task = messaging.getToken();
        task.addOnFailureListener(e -> errorHandler.invoke(e));
        // A blank or whitespace-only token reaches the handler as null, and other tokens arrive
        // trimmed.
        task.addOnSuccessListener(it -> tokenHandler.invoke(StringKt.getTrimOrNullIfBlank(it)));
    }
}
