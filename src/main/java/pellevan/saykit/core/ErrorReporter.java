package pellevan.saykit.core;

/**
 * Sends a throwable to the crash reporter. CrashlyticsExceptionReporter is the implementation.
 */
public interface ErrorReporter {
    void reportException(Throwable throwable);
}
