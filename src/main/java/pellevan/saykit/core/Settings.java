package pellevan.saykit.core;

/**
 * The SDK's settings from the game's config. Callers cast to the implementation, e.g. Config for
 * the deep-link prefix.
 */
public interface Settings {
}
