package pellevan.saykit.core;

/**
 * The sdk settings the dependency containers hand out (AppServices4.getSettings).
 */
public interface SdkSettings {
}
