package pellevan.saykit.core;

/**
 * The offline queue the dependency containers hand out (FullDependencies.getOfflineQueue).
 */
public interface OfflineQueue {
}
