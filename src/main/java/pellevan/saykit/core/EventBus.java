package pellevan.saykit.core;

/**
 * The event bus the dependency containers hand out (SdkComponents.getEventBus).
 */
public interface EventBus {
}
