package pellevan.saykit.core;

/**
 * Hears the in-play ad's events: fetch started, loaded, load error, displayed, display failed,
 * clicked (InPlayEventTracker reports each to analytics).
 */
public interface InPlayEventListener {
    void handleEvent(NetworkMarker event);
}
