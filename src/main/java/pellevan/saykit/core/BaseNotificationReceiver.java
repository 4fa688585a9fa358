/*
 * On each broadcast, enqueues a one-time NotificationWorker job whose input data holds the
 * intent's action under "ARG_ACTION". Any throwable while building or enqueueing the job is
 * wrapped as a Kotlin Result failure and logged, so the receiver never throws out of onReceive.
 */
package pellevan.saykit.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;

import pellevan.saykit.feature.notification.NotificationWorker;

public abstract class BaseNotificationReceiver extends BroadcastReceiver {
    public BaseNotificationReceiver() {
        // reading the instance makes sure the locator is initialized
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object result;
        try {
            WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
            Pair[] pairs = {TuplesKt.to("ARG_ACTION", intent.getAction())};
            Data.Builder dataBuilder = new Data.Builder();
            Pair pair = pairs[0];
            dataBuilder.put((String) pair.getFirst(), pair.getSecond());
            Data data = dataBuilder.build();
            OneTimeWorkRequest request = (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) requestBuilder.setInputData(data)).build();
            // On success the result is WorkManager's Operation, not a Result.Failure, so the error
            // below is null and nothing is logged.
            result = ((WorkManager) ServiceLocator.workManager.getValue()).enqueue(request);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Only a Result.Failure yields an exception, which is then logged with the receiver and
        // method names.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            LogUtil.logError((Logger) ServiceLocator.logger.getValue(), "BaseNotificationReceiver", "onReceive", null, error);
        }
    }
}
