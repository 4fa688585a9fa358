package pellevan.saykit.core;

/**
 * Holds the game's current activity for the ad components (AdContext).
 */
public interface ActivityHolder {
}
