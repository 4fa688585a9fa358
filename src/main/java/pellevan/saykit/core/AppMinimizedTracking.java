package pellevan.saykit.core;

/**
 * Reports when the app is minimized and brought back (the sk_app_minimized event).
 */
public interface AppMinimizedTracking {
}
