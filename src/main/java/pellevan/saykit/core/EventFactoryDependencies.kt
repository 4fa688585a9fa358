package pellevan.saykit.core

import com.google.gson.Gson
import pellevan.shared.common.AppInfo
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.platform.CurrentDuration

/**
 * Everything an event carries besides its own values: who and what sends it (device, SDK and app
 * version, session), when, the player's currencies, level, playing time and game context.
 */
internal interface EventFactoryDependencies {
    val eventStore: EventStore
    val remoteConfigManager: CurrentConfig
    val appInfo: AppInfo
    val gson: Gson
    val currentDuration: CurrentDuration
    val dateTimeFormatter: DateTimeFormatter
    val eventCounter: EventCounterImpl
    val userState: UserState
    val appConfig: DeviceDescription
    val deviceInfo: AdvertisingIdLoader
    val networkInfo: SdkVersionSource
    val sessionProvider: SessionIdProvider
    val privacyConfig: AppSessionSource
    val sessionState: SettingsStorage
    val localeInfo: PlayingTimeTrackerImpl
    val purchaseConfig: GameContextProvider
}
