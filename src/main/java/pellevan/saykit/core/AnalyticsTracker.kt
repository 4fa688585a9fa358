/*
 * Records analytics events for tutorial progress, SDK load timing and app or SDK version changes,
 * and sends every event through the private trackEvent to ServiceLocator.eventLogger. The tutorial
 * history and step counter are read from PreferenceCache once, when the object is initialised, and
 * stay in memory. Each new step updates both values and writes them back. The two version checks
 * compare a stored string with the current one. The first value they see is saved without an
 * event, a later change sends an update event, and any failure is reported as an sk_exception
 * event instead of being thrown.
 */
package pellevan.saykit.core

import kotlin.time.Duration

internal object GameEventTracker {

    private const val TUTORIAL_HISTORY_KEY = "SAYKIT_TUTORIAL_HISTORY"
    private const val TUTORIAL_STEP_KEY = "SAYKIT_TUTORIAL_STEP"
    private const val APP_VERSION_KEY = "SAYKIT_APP_VERSION"
    private const val UPDATE_APP_VERSION_KEY = "SAYKIT_UPDATE_APP_VERSION"

    /**
     * Read under the PreferenceCache lock; a missing history starts as an empty string.
     */
    private var tutorialHistory = synchronized(PreferenceCache.instance) {
        PreferenceCache.cache[TUTORIAL_HISTORY_KEY] as String? ?: ""
    }
    /**
     * This counter is pre-incremented for each new step, so a stored 0 makes the first logged step
     * 1.
     */
    private var tutorialStep = PreferenceCache.instance.getInt(TUTORIAL_STEP_KEY)

    fun trackTutorialStep(category: String, action: String) {
        val entry = "${category}_${action}"
        // Membership is a substring test on the history string of "entry, " items, so an entry
        // counts as seen wherever its text appears in that string.
        if (!tutorialHistory.contains(entry)) {
            trackEvent("tutorial_step", ++tutorialStep, label = category, reason = action)
            tutorialHistory += "$entry, "
            // Both values are persisted right after the event, so that after a relaunch the same
            // step is not sent again and numbering goes on from the saved count.
            PreferenceCache.instance.putString(TUTORIAL_HISTORY_KEY, tutorialHistory)
            PreferenceCache.instance.putInt(TUTORIAL_STEP_KEY, tutorialStep)
        }
    }

    fun trackSaykitLoaded(initTime: Duration) {
        // Both durations are cut to whole milliseconds and narrowed to Int.
        val initDuration = initTime.inWholeMilliseconds.toInt()
        val loadTimer = ServiceLocator.appLoadedTimer.value
        // awaitDuration is the time since the app-loaded timer was created, as measured by that
        // timer's own timeDiffer.
        val awaitDuration = loadTimer.dependencies.timeDiffer.getDiff(loadTimer.timeCreated).inWholeMilliseconds.toInt()
        // The session number goes into traits, and awaitDuration is passed by position into value.
        trackEvent("saykit_loaded", initDuration, traits = ServiceLocator.sessionInfo.value.sessionNumber, awaitDuration)
    }

    fun trackAppUpdate() {
        runCatching {
            // The key combines name and code, e.g. name "1.2" and code 34 give "1.2.34".
            val version = "${ServiceLocator.appInfo.value.version.name}.${ServiceLocator.appInfo.value.version.code}"
            val prev = synchronized(PreferenceCache.instance) {
                PreferenceCache.cache[APP_VERSION_KEY] as String? ?: ""
            }
            // An empty stored value means nothing was recorded yet: the current version is stored,
            // but no event is sent.
            if (prev != "") {
                if (prev != version) {
                    PreferenceCache.instance.putString(APP_VERSION_KEY, version)
                    // The old version goes in label and the new one in reason.
                    trackEvent(event = "app_update", label = prev, reason = version)
                }
            } else {
                PreferenceCache.instance.putString(APP_VERSION_KEY, version)
            }
        }.onFailure {
            trackEvent("sk_exception", label = "AnalyticsEvent.trackAppUpdate exc: ${it.message}")
        }
    }

    fun trackVersionUpdate() {
        runCatching {
            // This uses the same store-or-compare scheme as trackAppUpdate, but with the SDK name
            // and its own preference key.
            val version = ServiceLocator.sdkInfo.value.name
            val prev = synchronized(PreferenceCache.instance) {
                PreferenceCache.cache[UPDATE_APP_VERSION_KEY] as String? ?: ""
            }
            if (prev != "") {
                if (prev != version) {
                    PreferenceCache.instance.putString(UPDATE_APP_VERSION_KEY, version)
                    trackEvent(event = "version_update", label = prev, reason = version)
                }
            } else {
                PreferenceCache.instance.putString(UPDATE_APP_VERSION_KEY, version)
            }
        }.onFailure {
            trackEvent("sk_exception", label = "AnalyticsEvent.trackVersionUpdate exc: ${it.message}")
        }
    }

    private fun trackEvent(
        event: String,
        category: Int = 0,
        traits: Int = 0,
        value: Int = 0,
        label: String? = null,
        reason: String? = null,
    ) {
        // Unset numbers arrive as 0 and unset texts as null.
        ServiceLocator.eventLogger.value.log(event, category, traits, value, label, reason)
    }

    /**
     * A game event as SayKit sends it: two numbers and two texts.
     */
    fun track(name: String, value1: Int = 0, value2: Int = 0, extra1: String? = null, extra2: String? = null) {
        // value1 maps to category and value2 to traits, while value is always 0 here.
        trackEvent(name, value1, value2, 0, extra1, extra2)
    }

    /**
     * An error report (em_error): the message goes in the event's first text.
     */
    fun trackEvent(event: String, message: String?) {
        trackEvent(event, label = message)
    }
}
