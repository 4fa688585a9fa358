package pellevan.saykit.core;

/**
 * Reports the size of the game's PlayerPrefs file (sk_player_prefs).
 */
public interface PlayerPrefsTracker {
    void trackSize();
}
