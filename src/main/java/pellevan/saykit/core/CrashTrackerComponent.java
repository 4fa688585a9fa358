package pellevan.saykit.core;

/**
 * The crash tracker component the dependency containers hand out (FullDependencies.getCrashTracker).
 */
public interface CrashTrackerComponent {
}
