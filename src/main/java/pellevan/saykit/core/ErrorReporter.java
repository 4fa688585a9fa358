package pellevan.saykit.core;

/**
 * Sends a throwable to the crash reporter. CrashlyticsExceptionReporter is the implementation.
 */
public interface ErrorReporter {
    void reportException(Throwable throwable);

    /**
     * Leaves a line in the crash reporter's log, sent with the next reported throwable. A reporter
     * without such a log drops it.
     */
    default void log(String message) {
    }
}
