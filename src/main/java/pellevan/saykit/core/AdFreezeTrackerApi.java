package pellevan.saykit.core;

/**
 * The tracker of full-screen ads that freeze: shown, but not closed within the configured
 * ad_freeze_timeout (AdFreezeTracker).
 */
public interface AdFreezeTrackerApi {
}
