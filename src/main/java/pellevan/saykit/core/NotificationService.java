package pellevan.saykit.core;

/**
 * The notification service the dependency containers hand out (AppServices4.getNotifications).
 */
public interface NotificationService {
}
