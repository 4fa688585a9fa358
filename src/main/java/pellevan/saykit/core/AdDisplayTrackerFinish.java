package pellevan.saykit.core;

import kotlin.time.Duration;

/**
 * AdDisplayTracker's onAdFinished as the Kotlin close marker calls it: Kotlin hands the finish time
 * as a Duration, which the tracker takes as its raw long.
 */
final class AdDisplayTrackerFinish {
    private AdDisplayTrackerFinish() { }

    static void onAdFinished(AdDisplayTracker tracker, AdFormat adFormat, String eventName, Duration at) {
        tracker.onAdFinished(adFormat, eventName, DurationCalls.unbox(at));
    }
}
