/*
 * Builds analytics event models, either by parsing stored JSON or from named values plus device,
 * session, currency, level and play-time state from the delegated dependencies. createEvent gives
 * each event a sequence count, a time snapshot and the segment-tagged version from
 * getVersionWithSegment. The shared counter and the play-time tracker are each read and updated
 * under their own lock, so concurrent calls see consistent values.
 */
package pellevan.saykit.core

import pellevan.shared.platform.TimeSnapshot
import kotlin.time.Duration

internal class EventFactory(
    @JvmField val context: EventFactoryDependencies,
) : EventFactoryApi, EventFactoryDependencies by context {

    /**
     * Appends the segment to the version name after a dot. For example, version "1.4" with segment
     * 3 gives "1.4.3", and a segment of zero or below leaves the plain name.
     */
    fun getVersionWithSegment(): String {
        var segment: Int = (this.eventStore as EventStoreImpl).config.overrideAnalyticSegment
        // A negative override means none is set, so the remote runtime segment is used instead. An
        // override of 0 is kept and suppresses the suffix.
        if (segment < 0) {
            segment = remoteConfigManager.runtime.segment
        }
        val version: String = this.appInfo.version.name
        return if (segment > 0) {
            "$version.$segment"
        } else {
            version
        }
    }

    /**
     * Deserializes with Gson. An event without formattedTime comes back unchanged; otherwise a
     * copy gets timeMillis from the parsed time and the current timezone offset.
     */
    fun parseEvent(json: String): AnalyticsEventModel {
        val event: AnalyticsEventModel =
            gson.fromJson(json, AnalyticsEventModel::class.java)
        val formattedTime: String = event.formattedTime ?: return event
        val timeSnapshot: TimeSnapshot = currentDuration.getSnapshot()
        // Any parse failure becomes null, so a malformed time falls back to the snapshot time
        // instead of throwing.
        val parsedTime: Duration? = runCatching {
            dateTimeFormatter.parseDateTime(
                formattedTime
            )
        }.getOrNull()
        val time: Duration = parsedTime ?: timeSnapshot.time
        return event.copy(
            timeMillis = time.inWholeMilliseconds,
            timezoneOffsetMillis = timeSnapshot.timeZoneOffset.inWholeMilliseconds.toInt(),
        )
    }

    /**
     * Null sessionId, versionWithSegment or timeSnapshot are filled from the session provider,
     * privacy config and current clock. The numeric values are clamped to at least zero, and null
     * texts become empty strings.
     */
    fun createEvent(
        eventName: String,
        value1: Long,
        value2: Long,
        value3: Long,
        param1: String?,
        param2: String?,
        param3: String?,
        sessionId: String?,
        versionWithSegment: String?,
        timeSnapshot: TimeSnapshot?,
        isPurgeEvent: Boolean,
    ): AnalyticsEventModel {
        val snapshot: TimeSnapshot = timeSnapshot ?: currentDuration.getSnapshot()
        val currentCount: Int
        // Purge events take count 0 and leave the shared counter untouched.
        if (isPurgeEvent) {
            currentCount = 0
        } else {
            val counter = this.eventCounter as EventCounterImpl
            if (eventName == "sk_app_exit") {
                currentCount = 9
            } else {
                // The counter skips 9, which is kept for sk_app_exit
                currentCount = synchronized(counter) {
                    var value: Int = counter.count
                    // For example, counts run 7, 8, 10, 11. Reading, incrementing and storing
                    // happen inside one lock, so two concurrent calls here cannot get the same
                    // count.
                    if (value == 8) {
                        value = 10
                    } else {
                        value++
                    }
                    counter.count = value
                    value
                }
            }
        }
        val deviceId: String = this.userState.id
        val deviceName: String = this.appConfig.manufacturerModel
        val deviceOS: String = this.appConfig.osName
        val idfa: String? = this.deviceInfo.cachedId
        val saykitVersion: Int = this.networkInfo.saykitVersion
        // refreshSessionId is called only when no session id was passed in.
        val sessionId2: String = sessionId ?: this.sessionProvider.refreshSessionId()
        val version: String = versionWithSegment ?: this.privacyConfig.version
        val time: Long = snapshot.time.inWholeMilliseconds
        val offsetMillis: Int =
            snapshot.timeZoneOffset.inWholeMilliseconds.toInt()
        // The model carries two versions: the argument or privacy-config version, and this
        // segment-suffixed app version.
        val appVersion: String = this.getVersionWithSegment()
        val coerceAtLeast: Long = value1.coerceAtLeast(0L)
        val coerceAtLeast2: Long = value2.coerceAtLeast(0L)
        val coerceAtLeast3: Long = value3.coerceAtLeast(0L)
        val text1: String = param1.orEmpty()
        val text2: String = param2.orEmpty()
        val text3: String = param3.orEmpty()
        // The new store's value wins. The old store's value, widened to Long, is used only when
        // the new one is null; the same holds for soft currency.
        val currencyHard: Long =
            (this.sessionState as AnalyticsSettings).currencyHardNewStore.value
                ?: (this.sessionState as AnalyticsSettings).currencyHardOldStore.value.toLong()
        val currencySoft: Long =
            (this.sessionState as AnalyticsSettings).currencySoftNewStore.value
                ?: (this.sessionState as AnalyticsSettings).currencySoftOldStore.value.toLong()
        val analyticLevel: Int =
            (this.sessionState as AnalyticsSettings).analyticLevel
        // The play time is brought up to now first, as getPlayingTime does: refresh and read under
        // the tracker's lock.
        val inWholeSeconds: Int = synchronized(this.localeInfo) {
            this.localeInfo.refresh()
            this.localeInfo.totalTime.inWholeSeconds.toInt()
        }
        val lastValue: String? = (this.purchaseConfig as GameContextImpl).lastValue
        return AnalyticsEventModel(
            deviceId,
            deviceName,
            deviceOS,
            idfa,
            saykitVersion,
            currentCount,
            sessionId2,
            version,
            timeMillis = time,
            timezoneOffsetMillis = offsetMillis,
            version = appVersion,
            event = eventName,
            param1 = coerceAtLeast,
            param2 = coerceAtLeast2,
            param3 = coerceAtLeast3,
            extra = text1,
            extra2 = text2,
            tag = text3,
            currencyHard = currencyHard,
            currencySoft = currencySoft,
            level = analyticLevel,
            ptime = inWholeSeconds,
            context = lastValue,
        )
    }
}
