package pellevan.saykit.core;

/**
 * How many of the app's activities are started (ActivityTracker counts them); none means the
 * app is in the background.
 */
public interface ActivityCounter {
}
