package pellevan.saykit.core;

import pellevan.saykit.feature.notification.db.NotificationDao;

/**
 * What the notification storage reads: the logger and the notifications DAO. The storage's
 * actions call these as getters or as plain functions, so both forms lead to the same objects.
 */
public interface NotificationStorageDependencies {
    Logger getLogger();

    NotificationDao getNotificationDao();

    default Logger logger() {
        return getLogger();
    }

    default NotificationDao notificationDao() {
        return getNotificationDao();
    }
}
