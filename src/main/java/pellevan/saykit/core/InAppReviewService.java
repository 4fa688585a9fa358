package pellevan.saykit.core;

/**
 * The in app review service the dependency containers hand out (FullDependencies.getInAppReviewService).
 */
public interface InAppReviewService {
}
