package pellevan.saykit.core;

/**
 * The ad stats reporter the dependency containers hand out (FullDependencies.getAnalyticsReporter).
 */
public interface AdStatsReporter {
}
