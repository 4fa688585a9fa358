package pellevan.saykit.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.E_2;
import androidx.work.F_2;

import oe.B_2;

import pellevan.saykit.feature.notification.NotificationWorker;

/**
 * Turns every received broadcast into a NotificationWorker job whose input data carries the intent
 * action under ARG_ACTION.
 */
public abstract class BaseNotificationReceiver extends BroadcastReceiver {
    public BaseNotificationReceiver() {
        // reading the instance makes sure the locator is initialized
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // result holds either the enqueue outcome or the caught failure, so both paths reach the
        // single error check below.
        Object result;
        try {
            F_2.a_2 requestBuilder = new androidx.work.v_2.a_2(NotificationWorker.class);
            oe.u_2[] pairs = {B_2.a("ARG_ACTION", intent.getAction())};
            androidx.work.g_2.a_2 dataBuilder = new androidx.work.g_2.a_2();
            oe.u_2 pair = pairs[0];
            dataBuilder.b((String) pair.h(), pair.j());
            androidx.work.g_2 data = dataBuilder.a();
            androidx.work.v_2 request = (androidx.work.v_2) ((androidx.work.v_2.a_2) requestBuilder.l(data)).b();
            result = oe.w_2.c(((E_2) ServiceLocator.workManager.getValue()).b(request));
        } catch (Throwable e) {
            result = oe.w_2.c(oe.x_2.a(e));
        }
        Throwable error = oe.w_2.h(result);
        if (error != null) {
            LoggerUtils.logError((Logger) ServiceLocator.logger.getValue(), "BaseNotificationReceiver", "onReceive", null, error, 4);
        }
    }
}
