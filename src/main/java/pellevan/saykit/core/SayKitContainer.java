package pellevan.saykit.core;

/**
 * The SDK's container as the components built from it (the ad device id tracker and others) take
 * it: logger, analytics and the config store.
 */
public interface SayKitContainer extends SdkDependencies2 {
}
