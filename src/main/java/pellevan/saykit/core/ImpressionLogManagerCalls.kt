package pellevan.saykit.core

import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pellevan.shared.platform.CurrentDuration

/*
 * The services ImpressionLogManager reads from ServiceLocator, under the names it uses for them
 * (ServiceLocator holds most of them lazily).
 */

/** An impression's CPM (ImpressionData keeps it behind getCPM/setCPM). */
internal var ImpressionData.CPM: Float
    get() = getCPM()
    set(value) {
        setCPM(value)
    }

/** The current time in whole seconds. */
internal val CurrentDuration.inWholeSeconds: Long get() = getValue().inWholeSeconds

/** The remote config in force. */
internal val ServiceLocator.configStore: RemoteConfigManager get() = RemoteConfigManager

/** The ads settings of the remote config in force. */
internal fun RemoteConfigManager.ads_settings(): RemoteConfig = currentConfig.ads_settings

/** Sends an event to Firebase Analytics. */
internal fun Lazy<FirebaseAnalyticsWrapper>.logEvent(name: String, params: Bundle?) = value.logEvent(name, params)

/** Waits until the stored data's migration has run. */
internal suspend fun Lazy<MigrationComponent>.waitMigration() = value.waitMigration()

/** The Gson the SDK's JSON goes through. */
internal val ServiceLocator.gsonHolder: JsonSerializer.Dependencies
    get() = object : JsonSerializer.Dependencies { override val gson = GsonHolder.gson.value }

/** Logs a caught error with its message. */
internal fun Lazy<Logger>.logException(message: String, error: Throwable) = value.logException(message, error)

/** Sends an analytics event with its two extra strings. */
internal fun Lazy<EventLogger>.trackEvent(name: String, extra: String?, extra2: String?) =
    value.trackEvent(name, extra1 = extra, extra2 = extra2)

/** The crash reporter. */
internal val ServiceLocator.exceptionReporter: ErrorReporter get() = crashlytics.value

/** The stored session data (when the app first started). */
internal val ServiceLocator.settingsStorage: SessionStorage get() = container.value.sessionStorage

/** When the app first started, as time since the epoch. */
internal val SessionStorage.firstStartTime: Duration get() = data.firstStartTimestamp.seconds

/**
 * Records an impression with the value the ad paid (applyLevelCoroutine names it level): the
 * impression log's addImpression under the parameter names its caller uses.
 */
internal suspend fun ImpressionLogManager.addImpression(data: ImpressionData, level: Float) =
    addImpression(impression = data, cpm = level)
