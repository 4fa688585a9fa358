package pellevan.saykit.core;

/**
 * The app preferences the dependency containers hand out (AppDependencies5.getAppPreferences, FullDependencies.getAppPreferences).
 */
public interface AppPreferences {
}
