package pellevan.saykit.core;

/**
 * The time the game has been played (RequestParamsDependencies.getPlayTime).
 * PlayingTimeTrackerImpl is the implementation; callers cast to it.
 */
public interface PlayTimeProvider {
}
