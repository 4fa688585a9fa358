package pellevan.saykit.core;

/**
 * The app environment the dependency containers hand out (AppDependencies3.getEnvironment).
 */
public interface AppEnvironment {
}
