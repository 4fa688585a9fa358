package pellevan.saykit.core;

/**
 * The state store the dependency containers hand out (AppComponent3.getNotificationService, AppComponent3.getSessionState).
 */
public interface StateStore {
}
