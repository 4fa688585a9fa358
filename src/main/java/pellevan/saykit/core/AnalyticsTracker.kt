package pellevan.saykit.core

import kotlin.time.Duration

internal object AnalyticsTracker {

    private const val TUTORIAL_HISTORY_KEY = "SAYKIT_TUTORIAL_HISTORY"
    private const val TUTORIAL_STEP_KEY = "SAYKIT_TUTORIAL_STEP"
    private const val APP_VERSION_KEY = "SAYKIT_APP_VERSION"
    private const val UPDATE_APP_VERSION_KEY = "SAYKIT_UPDATE_APP_VERSION"

    /**
     * Read under the LocalStorage lock; a missing history starts as an empty string.
     */
    private var tutorialHistory = synchronized(LocalStorage) {
        LocalStorage.values[TUTORIAL_HISTORY_KEY] as String? ?: ""
    }
    private var tutorialStep = LocalStorage.getInt(TUTORIAL_STEP_KEY)

    fun trackTutorialStep(category: String, action: String) {
        val entry = "${category}_${action}"
        // Each category_action is sent only once, matched by substring against the comma-separated
        // history.
        if (!tutorialHistory.contains(entry)) {
            // The step is incremented before sending, so the first new entry reports step 1.
            trackEvent("tutorial_step", ++tutorialStep, label = category, reason = action)
            tutorialHistory += "$entry, "
            // Both values are persisted so step numbering continues across launches.
            LocalStorage.putString(TUTORIAL_HISTORY_KEY, tutorialHistory)
            LocalStorage.putInt(TUTORIAL_STEP_KEY, tutorialStep)
        }
    }

    fun trackSaykitLoaded(initTime: Duration) {
        // Whole milliseconds, narrowed to Int.
        val initDuration = initTime.inWholeMilliseconds.toInt()
        val loadTimer = ServiceLocator.loadTimer.value
        // Time elapsed since the load timer's start mark.
        val awaitDuration = loadTimer.dependencies.timeDiffer.getDiff(loadTimer.startMark).inWholeMilliseconds.toInt()
        trackEvent("saykit_loaded", initDuration, traits = ServiceLocator.sessionInfo.value.sessionNumber, awaitDuration)
    }

    fun trackAppUpdate() {
        runCatching {
            val version = "${ServiceLocator.appInfo.value.version.name}.${ServiceLocator.appInfo.value.version.code}"
            val prev = synchronized(LocalStorage) {
                LocalStorage.values[APP_VERSION_KEY] as String? ?: ""
            }
            // The first run only stores the version. Later, app_update fires only on a change,
            // with label as the old and reason as the new "name.code", e.g. 1.2.10 to 1.3.11.
            if (prev != "") {
                if (prev != version) {
                    LocalStorage.putString(APP_VERSION_KEY, version)
                    trackEvent(event = "app_update", label = prev, reason = version)
                }
            } else {
                LocalStorage.putString(APP_VERSION_KEY, version)
            }
        }.onFailure {
            trackEvent("sk_exception", label = "AnalyticsEvent.trackAppUpdate exc: ${it.message}")
        }
    }

    fun trackVersionUpdate() {
        runCatching {
            val version = ServiceLocator.versionProvider.value.getVersion()
            val prev = synchronized(LocalStorage) {
                LocalStorage.values[UPDATE_APP_VERSION_KEY] as String? ?: ""
            }
            // Same rule as trackAppUpdate: store silently on the first run, report only on a
            // change.
            if (prev != "") {
                if (prev != version) {
                    LocalStorage.putString(UPDATE_APP_VERSION_KEY, version)
                    trackEvent(event = "version_update", label = prev, reason = version)
                }
            } else {
                LocalStorage.putString(UPDATE_APP_VERSION_KEY, version)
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
        ServiceLocator.eventLogger.value.log(event, category, traits, value, label, reason)
    }
}
