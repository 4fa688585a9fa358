package pellevan.saykit.core;

/**
 * The notification center holder the dependency containers hand out (FullDependencies.getNotificationCenterHolder).
 */
public interface NotificationCenterHolder {
}
