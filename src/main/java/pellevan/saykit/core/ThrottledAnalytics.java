/*
 * Sends each analytics event at most once per throttle interval for each key and event name pair,
 * remembering the last send time for each pair in a map.
 */
package pellevan.saykit.core;

import java.util.LinkedHashMap;
import kotlin.time.Duration;

import pellevan.shared.platform.CurrentDuration;

public final class ThrottledAnalytics implements EventThrottler, DurationProvider {
    public final DurationProvider dependencies;
    /**
     * Keyed by key + "_" + eventName and holding the boxed time of the last send; nothing in this
     * class removes entries.
     */
    public final LinkedHashMap lastSentTimes = new LinkedHashMap();

    public ThrottledAnalytics(DurationProvider dependencyContainer) {
        this.dependencies = dependencyContainer;
    }

    public final void trackThrottled(String key, String eventName, long value) {
        // Example: key "ads" with event "shown" becomes "ads_shown". Different pairs that join to
        // the same string share one timer, as "a_b" with "c" and "a" with "b_c" both give "a_b_c".
        String throttleKey = key + "_" + eventName;
        long now = DurationCalls.currentValue(this.dependencies.getCurrentDuration());
        Duration duration = (Duration) this.lastSentTimes.get(throttleKey);
        // Skip the event if the same key was sent less than the throttle interval ago
        if (duration == null || DurationCalls.compare(DurationCalls.minus(now, DurationCalls.unbox(duration)), Timeouts.DEFAULT_TIMEOUT) >= 0) {
            // The time is recorded only when an event goes out, so skipped calls don't extend the
            // window: a send at t is followed by a skip at t plus half the interval, and the next
            // send happens at t plus the interval or later.
            this.lastSentTimes.put(throttleKey, DurationCalls.box(now));
            EventLogger.logEvent(this.dependencies.getAnalytics(), eventName, null, false, null, null, null, value, 0L, 0L, key, null, null, 7614);
        }
    }

    @Override
    public final EventLogger getAnalytics() {
        return this.dependencies.getAnalytics();
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return this.dependencies.getCurrentDuration();
    }
}
