package pellevan.saykit.core;

/**
 * The tracker of browser launches that follow a full-screen ad (AdExternalLaunchTracker).
 */
public interface AdExternalLaunchTrackable {
}
