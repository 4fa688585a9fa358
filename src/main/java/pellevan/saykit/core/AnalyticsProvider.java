package pellevan.saykit.core;

/**
 * Marks the crash and analytics reporting service that components are handed. CrashlyticsExceptionReporter
 * is the implementation; callers cast to it.
 */
public interface AnalyticsProvider {
}
