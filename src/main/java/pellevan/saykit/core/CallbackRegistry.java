package pellevan.saykit.core;

/**
 * The callback registry the dependency containers hand out (FullDependencies.getCallbackRegistry).
 */
public interface CallbackRegistry {
}
