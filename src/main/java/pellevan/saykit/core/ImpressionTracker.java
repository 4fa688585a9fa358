package pellevan.saykit.core;

/**
 * The impression tracker the dependency containers hand out (AppComponent3.getImpressionTracker).
 */
public interface ImpressionTracker {
}
