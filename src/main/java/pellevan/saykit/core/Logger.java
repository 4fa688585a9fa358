package pellevan.saykit.core;

/**
 * The SDK's log sink. AndroidLogger writes to logcat; every message is dropped while logging is
 * off.
 */
public interface Logger {
    void logDebug(String message);

    void logWarning(String message);

    void logError(String message);

    void logException(String message, Throwable error);

    /** An error with its throwable (the same as logException). */
    default void logError(String message, Throwable error) {
        logException(message, error);
    }
}
