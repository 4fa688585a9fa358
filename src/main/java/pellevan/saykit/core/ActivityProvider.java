package pellevan.saykit.core;

/**
 * Source of the game's current activity and its lifecycle. GameActivityTracker is the
 * implementation; callers cast to it.
 */
public interface ActivityProvider extends CurrentActivitySource {
    /**
     * The game's activity while it is there, null otherwise.
     */
    kotlinx.coroutines.flow.StateFlow<android.app.Activity> getCurrentActivity();
}
