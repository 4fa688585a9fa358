package pellevan.saykit.core;

/**
 * The data refresher the dependency containers hand out (FullDependencies.getDataRefresher).
 */
public interface DataRefresher {
}
