package pellevan.saykit.core;

/**
 * LogLevel's companion; it holds nothing of its own.
 */
public final class LogLevelHelper {
}
