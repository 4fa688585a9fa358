package pellevan.saykit.core;

/**
 * Passes the user id (the player id, else the device id) on to Crashlytics and Firebase Analytics.
 */
public interface UserIdSync {
    void syncUserId();
}
