package pellevan.saykit.core;

/**
 * The dispatcher provider the dependency containers hand out (SdkComponents.getDispatchers).
 */
public interface DispatcherProvider {
}
