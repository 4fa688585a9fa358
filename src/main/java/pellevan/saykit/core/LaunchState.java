package pellevan.saykit.core;

/**
 * Whether this launch is the app's first (RequestParamsDependencies.getLaunchState).
 * SayKitAnalyticsSettings is the implementation; callers cast to it.
 */
public interface LaunchState {
}
