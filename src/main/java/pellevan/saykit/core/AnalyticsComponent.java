package pellevan.saykit.core;

/**
 * The analytics component that owns the batch builder; the builder reads nothing from it.
 */
public interface AnalyticsComponent {
}
