package pellevan.saykit.core;

/**
 * The environment info the dependency containers hand out (FullDependencies.getEnvironmentInfo).
 */
public interface EnvironmentInfo {
}
