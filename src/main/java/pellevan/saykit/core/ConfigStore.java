package pellevan.saykit.core;

/**
 * Source of the current remote config. RuntimeSync is the implementation; callers cast to it.
 */
public interface ConfigStore {
}
