package pellevan.saykit.core

import pellevan.shared.platform.TimeSnapshot
import pellevan.shared.util.getOrEmpty
import kotlin.time.Duration

internal class EventFactory(
    context: DependencyContainer,
) : EventFactoryApi, EventFactoryDependencies by context {

    fun getVersionWithSegment(): String {
        var segment: Int = (this.eventStore as EventStoreImpl).config.overrideAnalyticSegment
        // A negative override means none is set, so the remote segment is used.
        if (segment < 0) {
            segment = (remoteConfigManager as RemoteConfigManagerImpl).runtime.segment
        }
        val version: String = this.appInfo.version.name
        return if (segment > 0) {
            "$version.$segment"
        } else {
            version
        }
    }

    fun parseEvent(json: String): AnalyticsEventModel {
        val event: AnalyticsEventModel =
            gson.fromJson(json, AnalyticsEventModel::class.java)
        // Events without a formatted time are returned as parsed.
        val formattedTime: String = event.formattedTime ?: return event
        val timeSnapshot: TimeSnapshot = currentDuration.snapshot
        val parsedTime: Duration? = runCatching {
            dateTimeFormatter.parseDateTime(
                formattedTime
            )
        }.getOrNull()
        // An unparseable time falls back to now, but the zone offset always comes from the current
        // snapshot.
        val time: Duration = parsedTime ?: timeSnapshot.time
        return event.copy(
            time = time.inWholeMilliseconds,
            timeZoneOffset = timeSnapshot.timeZoneOffset.inWholeMilliseconds.toInt(),
        )
    }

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
        // A caller-supplied snapshot is used as given, otherwise the current time.
        val snapshot: TimeSnapshot = timeSnapshot ?: currentDuration.snapshot
        val currentCount: Int
        if (isPurgeEvent) {
            // Purge events always carry 0 and leave the counter untouched.
            currentCount = 0
        } else {
            val counter = this.eventCounter as EventCounterImpl
            if (eventName == "sk_app_exit") {
                // The exit event always gets 9 and does not advance the counter.
                currentCount = 9
            } else {
                // The counter skips 9, which is kept for sk_app_exit
                currentCount = synchronized(counter) {
                    // Read, step and write happen under the counter's lock, so two concurrent
                    // events never get the same number.
                    var value: Int = counter.count
                    // After 8 the count jumps to 10, so numbers run 7, 8, 10, 11 and 9 is never
                    // handed out here.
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
        val deviceId: String = (this.userState as UserStateImpl).id
        val deviceName: String = (this.appConfig as AppConfigImpl).manufacturerModel
        val deviceOS: String = (this.appConfig as AppConfigImpl).osName
        val idfa: String? = (this.deviceInfo as DeviceInfoImpl).cachedId
        val saykitVersion: Int = (this.networkInfo as NetworkInfoImpl).saykitVersion
        val sessionId2: String = sessionId ?: (this.sessionProvider as SessionProviderImpl).refreshSessionId()
        val version: String = versionWithSegment ?: (this.privacyConfig as PrivacyConfigImpl).version
        val time: Long = snapshot.time.inWholeMilliseconds
        val offsetMillis: Int =
            snapshot.timeZoneOffset.inWholeMilliseconds.toInt()
        val appVersion: String = this.getVersionWithSegment()
        // Negative values are clamped, so -5 is sent as 0.
        val coerceAtLeast: Long = value1.coerceAtLeast(0L)
        val coerceAtLeast2: Long = value2.coerceAtLeast(0L)
        val coerceAtLeast3: Long = value3.coerceAtLeast(0L)
        val text1: String = param1.getOrEmpty()
        val text2: String = param2.getOrEmpty()
        val text3: String = param3.getOrEmpty()
        // The new store wins, and the old store is used only when the new one is null.
        val currencyHard: Long =
            (this.sessionState as SayKitAnalyticsSettings).currencyHardNewStore.value
                ?: (this.sessionState as SayKitAnalyticsSettings).currencyHardOldStore.value
        val currencySoft: Long =
            (this.sessionState as SayKitAnalyticsSettings).currencySoftNewStore.value
                ?: (this.sessionState as SayKitAnalyticsSettings).currencySoftOldStore.value
        val analyticLevel: Int =
            (this.sessionState as SayKitAnalyticsSettings).analyticLevel
        val inWholeSeconds: Int =
            (this.localeInfo as LocaleInfoImpl).playingTime.inWholeSeconds.toInt()
        val lastValue: String = (this.purchaseConfig as PurchaseConfigImpl).lastValue
        return AnalyticsEventModel(
            deviceId,
            deviceName,
            deviceOS,
            idfa,
            saykitVersion,
            currentCount,
            sessionId2,
            version,
            time = time,
            timeZoneOffset = offsetMillis,
            versionWithSegment = appVersion,
            eventName = eventName,
            value1 = coerceAtLeast,
            value2 = coerceAtLeast2,
            value3 = coerceAtLeast3,
            param1 = text1,
            param2 = text2,
            param3 = text3,
            currencyHard = currencyHard,
            currencySoft = currencySoft,
            analyticLevel = analyticLevel,
            playingTime = inWholeSeconds,
            lastValue = lastValue,
        )
    }
}
