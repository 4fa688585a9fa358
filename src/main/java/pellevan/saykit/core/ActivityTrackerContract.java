package pellevan.saykit.core;

/**
 * The application-wide activity tracker: how many activities are started and their lifecycle
 * events. ActivityTracker is the implementation; callers cast to it.
 */
public interface ActivityTrackerContract extends ActivityCounter {
}
