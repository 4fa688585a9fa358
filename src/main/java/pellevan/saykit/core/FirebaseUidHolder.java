package pellevan.saykit.core;

/**
 * Holds the Firebase user id the game set. FirebaseUidLogger is the implementation; callers cast
 * to it.
 */
public interface FirebaseUidHolder {
}
