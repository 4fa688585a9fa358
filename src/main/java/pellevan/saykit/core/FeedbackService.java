package pellevan.saykit.core;

/**
 * The feedback service the dependency containers hand out (FullDependencies.getFeedbackService).
 */
public interface FeedbackService {
}
