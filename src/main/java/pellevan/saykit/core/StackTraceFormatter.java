package pellevan.saykit.core;

/**
 * Formats a throwable's stack trace for the ANR events (the tracker cuts the text itself).
 */
public interface StackTraceFormatter {
}
