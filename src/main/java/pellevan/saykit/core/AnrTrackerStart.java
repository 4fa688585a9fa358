package pellevan.saykit.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * The start's ANR monitor (ServiceLocator.anrMonitor) on the ANR tracker: the config's timeout
 * (in milliseconds here, the tracker's raw Duration below) and its type as the tracker's scope of
 * the same name (null stays null: the ANR is reported, the process is not ended).
 */
final class AnrTrackerStart {
    private AnrTrackerStart() {
    }

    static void start(AnrTrackerImpl tracker, long timeoutMillis, AnrServiceType type) {
        tracker.start(DurationKt.toDuration(timeoutMillis, DurationUnit.MILLISECONDS), type == null ? null : AdDisplayScope.valueOf(type.name()));
    }
}
