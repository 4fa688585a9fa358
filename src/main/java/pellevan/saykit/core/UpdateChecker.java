package pellevan.saykit.core;

/**
 * The update checker the dependency containers hand out (FullDependencies.getUpdateChecker).
 */
public interface UpdateChecker {
}
