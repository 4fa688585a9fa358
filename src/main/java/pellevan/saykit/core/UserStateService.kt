/*
 * Tracks level completions, level attempts, sessions and ad time for the user, keeping the
 * counters in PreferenceCache. When a counter crosses a threshold listed in remote config, it
 * sends a named analytics event. Setup runs once from the object's init block: `init` loads the
 * counters and the already sent names, then loadRemoteEvents parses the allowed names into
 * per-kind threshold lists. Each on* callback updates its counter and calls trackEventOnce.
 * trackEventOnce drops names missing from remote config and, unless repeats are allowed, records
 * names so each is sent once. sendEvent passes one name to three trackers.
 */
package pellevan.saykit.core

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object UserStateService {
    fun `init`() {
        val disableSettingsPingEvents = RemoteConfigProvider.getConfig().runtime.disable_settings_ping_events
        // Only the value 1 disables tracking. When disabled, every callback returns at once and
        // all counters stay 0.
        enabled = disableSettingsPingEvents != 1
        if (!enabled) {
            return
        }
        attemptCount = PreferenceCache.instance.getInt(attemptCountKey)
        adSpentSeconds = PreferenceCache.instance.getInt(adSpentSecondsKey)
        sessionCount = PreferenceCache.instance.getInt(START_SESSION_COUNT)
        levelCount = PreferenceCache.instance.getInt(minLevelCountKey)
        // Reads the raw cached string under the instance's lock rather than through a typed
        // getter.
        val sentEventsSerialized = synchronized(PreferenceCache.instance) {
            PreferenceCache.cache[SENT_EVENTS] as String? ?: ""
        }
        // Any parse or cast failure falls back to an empty store. Earlier dedupe history is then
        // dropped instead of stopping startup.
        try {
            sentEvents = JsonUtils.fromJson(sentEventsSerialized, object : TypeToken<SentEventStore>() {}.type) as SentEventStore
        } catch (error: Throwable) {
            sentEvents = SentEventStore()
        }
        loadRemoteEvents()
        ConsentState2.log("UserStateService: SentEvents: $sentEventsSerialized")
    }

    fun loadRemoteEvents() {
        // Example: "level_completed_every_5, session_day_3" becomes two entries. The first splits
        // into level, completed, every, 5 and adds 5 to levelEveryEvents. The second splits into
        // session, day, 3 and adds 3 to sessionDayEvents.
        val remoteEventsRaw = RemoteConfigProvider.getConfig().settings.ping_events.replace(" ", "")
        remoteEvents = remoteEventsRaw.split(',').toMutableList()
        ConsentState2.log("UserStateService: remoteEvents:$remoteEventsRaw")
        // Names that match no branch, such as session_started_N, stay only in remoteEvents. The
        // four threshold lists are appended to and never cleared here. A non-integer suffix makes
        // toInt throw NumberFormatException, which is not caught.
        remoteEvents.size.let {
            for (i in 0 until it) {
                val tags = remoteEvents[i].split('_')
                if (tags.size >= 3) {
                    if (tags[0] == "level" && tags[1] == "completed" && tags[2] == "every") {
                        levelEveryEvents.add(tags[3].toInt())
                    }
                    if (tags[0] == "level" && tags[1] == "attempt" && tags[2] == "every") {
                        attemptEveryEvents.add(tags[3].toInt())
                    }
                    if (tags[0] == "session" && tags[1] == "day") {
                        sessionDayEvents.add(tags[2].toInt())
                    }
                    if (tags[0] == "ad" && tags[1] == "time") {
                        adTimeEvents.add(tags[2].toInt())
                    }
                }
            }
        }
    }

    fun onLevelCompleted(level: Int) {
        if (!enabled) {
            return
        }
        // The range includes both ends, so moving from levelCount 3 to level 5 checks
        // level_completed_3, 4 and 5. Names already sent are skipped by trackEventOnce. A level
        // below levelCount gives an empty range.
        for (levelStage in levelCount..level) {
            trackEventOnce("level_completed_$levelStage", false)
        }
        // levelCount follows the latest reported level, even when that level is lower.
        levelCount = level
        PreferenceCache.instance.putInt(minLevelCountKey, level)
        levelEveryEvents.size.let {
            for (i in 0 until it) {
                // Every-N events repeat: with 5 in the list, level 10 and level 15 each send
                // level_completed_every_5 again.
                if (level % levelEveryEvents[i] == 0) {
                    trackEventOnce("level_completed_every_${levelEveryEvents[i]}", true)
                }
            }
        }
    }

    fun onLevelAttempted() {
        if (!enabled) {
            return
        }
        // Stops counting within 5 of Int.MAX_VALUE so the increment cannot overflow.
        if (attemptCount > Int.MAX_VALUE - 5) {
            return
        }
        attemptCount++
        PreferenceCache.instance.putInt(attemptCountKey, attemptCount)
        val attemptKey = "level_attempt_$attemptCount"
        trackEventOnce(attemptKey, false)
        attemptEveryEvents.size.let {
            for (i in 0 until it) {
                if (attemptCount % attemptEveryEvents[i] == 0) {
                    trackEventOnce("level_attempt_every_${attemptEveryEvents[i]}", true)
                }
            }
        }
    }

    fun onAdTimeSpent(seconds: Int) {
        if (!enabled) {
            return
        }
        // Each call adds between 0 and 40 seconds: 90 counts as 40 and a negative value as 0.
        val adSeconds = seconds.coerceIn(0, 40)
        // The guard is written as a subtraction so the check itself cannot overflow. It keeps the
        // total at least 5 below Int.MAX_VALUE.
        if (Int.MAX_VALUE - adSpentSeconds < 5 + adSeconds) {
            return
        }
        adSpentSeconds += adSeconds
        PreferenceCache.instance.putInt(adSpentSecondsKey, adSpentSeconds)
        adTimeEvents.size.let {
            for (i in 0 until it) {
                // Thresholds are in minutes: ad_time_2 fires once the total reaches 120 seconds.
                // Later calls find that name already in sentEvents.
                if (adSpentSeconds >= adTimeEvents[i] * 60) {
                    trackEventOnce("ad_time_${adTimeEvents[i]}", false)
                }
            }
        }
    }

    fun trackEventOnce(event: String, isEveryOnce: Boolean) {
        // remoteEvents acts as an allow-list; names that are not configured are never sent or
        // stored.
        if (event !in remoteEvents) {
            return
        }
        // Repeatable events skip both the dedupe check and persistence.
        if (isEveryOnce) {
            sendEvent(event)
            return
        }
        if (event !in sentEvents.sentEvents) {
            // The name is recorded before sending, and the whole store is rewritten as JSON after
            // each new name.
            sentEvents.sentEvents.add(event)
            sendEvent(event)
            val jsonStr = JsonUtils.toJson(sentEvents, object : TypeToken<SentEventStore>() {}.type)
            PreferenceCache.instance.putString(SENT_EVENTS, jsonStr)
            ConsentState2.log("UserStateService: Events JSON: $jsonStr")
        }
    }

    fun sendEvent(event: String) {
        ConsentState2.log("UserStateService: SendEvent: $event")
        // The same event name goes to Firebase Analytics with a bundle holding an extra entry,
        // then to FacebookTracker and GameEventTracker.
        val bundle = Bundle()
        bundle.putString("extra", "")
        ServiceLocator.firebaseAnalytics.value.analytics.logEvent(event, bundle)
        FacebookTracker.trackEvent(event)
        GameEventTracker.track(event)
    }

    fun onSessionStarted() {
        if (!enabled) {
            return
        }
        if (sessionCount > Int.MAX_VALUE - 5) {
            return
        }
        val sessionCountValue = sessionCount + 1
        sessionCount = sessionCountValue
        PreferenceCache.instance.putInt(START_SESSION_COUNT, sessionCountValue)
        trackEventOnce("session_started_$sessionCount", false)
        // The cast requires the storage to be SayKitAnalyticsSettings. A firstStartTime of
        // Duration.ZERO skips the day checks.
        val firstStartTime = (ServiceLocator.storage.value as SayKitAnalyticsSettings).firstStartTime
        if (firstStartTime != Duration.ZERO) {
            sessionDayEvents.forEach { day ->
                if (ServiceLocator.currentDuration.value.value - firstStartTime >= day.toDuration(DurationUnit.DAYS)) {
                    trackEventOnce("session_day_$day", false)
                }
            }
        }
    }

    const val adSpentSecondsKey = "SAYKIT_US_AD_SPENT_SECONDS"
    /**
     * Cumulative ad seconds, persisted under adSpentSecondsKey and bounded by onAdTimeSpent.
     */
    var adSpentSeconds = 0
    /**
     * Ad-time thresholds in minutes, parsed from ad_time_N names.
     */
    val adTimeEvents = ArrayList<Int>()
    const val attemptCountKey = "SAYKIT_US_ATTEMPT_COUNT"
    var attemptCount = 0
    /**
     * Divisors for level_attempt_every_N events.
     */
    val attemptEveryEvents = ArrayList<Int>()
    /**
     * Set in `init`; stays false when remote config disables ping events.
     */
    var enabled = false

    const val G_TUTORIAL_FINISH = "SAYKIT_US_G_TUTORIAL_FINISH"
    const val SENT_EVENTS = "SAYKIT_US_SENT_EVENTS"
    const val START_SESSION_COUNT = "SAYKIT_US_START_SESSION_COUNT"
    /**
     * Last level passed to onLevelCompleted, and the start of the next completion range.
     */
    var levelCount = 0
    val levelEveryEvents = ArrayList<Int>()
    const val minLevelCountKey = "SAYKIT_US_MIN_LEVEL_COUNT"
    /**
     * Configured event names after space removal; trackEventOnce sends only names found here.
     */
    var remoteEvents: List<String> = emptyList()
    /**
     * Names already sent once, persisted as JSON under SENT_EVENTS.
     */
    var sentEvents = SentEventStore()
    var sessionCount = 0
    /**
     * Day counts since first start, parsed from session_day_N names.
     */
    val sessionDayEvents = ArrayList<Int>()

    // Loads the stored counters and remote events once all fields are set
    init {
        // Object initializers run in declaration order. Moving this block above the fields would
        // let `init` touch lists not yet created, and later initializers would overwrite what it
        // set.
        `init`()
    }
}
