package pellevan.saykit.core;

/**
 * The history store the dependency containers hand out (FullDependencies.getHistoryStore).
 */
public interface HistoryStore {
}
