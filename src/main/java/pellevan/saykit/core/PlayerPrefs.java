package pellevan.saykit.core;

/**
 * The game's Unity PlayerPrefs file (PlayerPrefsImpl names it); its values are read through
 * PreferenceCache.
 */
public interface PlayerPrefs {
}
