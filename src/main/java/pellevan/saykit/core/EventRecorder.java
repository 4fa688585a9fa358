package pellevan.saykit.core;

/**
 * The event recorder the dependency containers hand out (CoreDependencies.getEventRecorder, FullDependencies.getEventRecorder).
 */
public interface EventRecorder {
}
