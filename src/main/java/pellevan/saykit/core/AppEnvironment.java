package pellevan.saykit.core;

/**
 * The app the SDK runs in, as its parts are handed it (AdjustTracker, AppDependencies3).
 */
public interface AppEnvironment {
}
