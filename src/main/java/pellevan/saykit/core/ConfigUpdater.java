package pellevan.saykit.core;

/**
 * The config updater the dependency containers hand out (FullDependencies.getConfigUpdater).
 */
public interface ConfigUpdater {
}
