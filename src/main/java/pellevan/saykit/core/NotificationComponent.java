package pellevan.saykit.core;

import com.google.gson.Gson;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * What the notification center reads: its scope, logger, clock, the stored notifications, the
 * alarm, the trigger validator, the display and analytics.
 */
public interface NotificationComponent {
    CoroutineScope getScope();

    Logger getLogger();

    CurrentDuration getCurrentDuration();

    Gson getGson();

    NotificationStore getNotificationStore();

    NotificationAlarmScheduler getTimer();

    NotificationTriggerValidator getTriggerValidator();

    ScheduleCalculator getScheduleCalculator();

    NotificationDisplay getNotificationPresenter();

    AppForegroundState getAppContext();

    AnalyticsEvents getAnalytics();

    /**
     * The display also removes posted notifications (NotificationPresenter).
     */
    default Object getNotificationRepository() {
        return getNotificationPresenter();
    }

    // The center's actions reach the same objects under these names too.
    default Logger getSettings() {
        return getLogger();
    }

    default Gson getParser() {
        return getGson();
    }

    default NotificationStore getNotificationStorage() {
        return getNotificationStore();
    }

    default Object getTaskRunner() {
        return getNotificationStore();
    }
}
