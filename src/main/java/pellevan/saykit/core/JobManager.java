package pellevan.saykit.core;

/**
 * The job manager the dependency containers hand out (FullDependencies.getJobManager).
 */
public interface JobManager {
}
