package pellevan.saykit.core;

/**
 * The ad settings of AdServices2.
 */
public interface AdSettings {
}
