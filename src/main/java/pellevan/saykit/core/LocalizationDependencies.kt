package pellevan.saykit.core

import pellevan.shared.common.AppInfo
import pellevan.shared.platform.CurrentDuration

/**
 * What LocalizationManager reads: the languages to load, the config switches, where files live,
 * the network and the event log.
 */
internal interface LocalizationDependencies {
    val languageInfo: LanguageInfo
    val configProvider: ConfigProvider
    val coroutineContexts: DispatchContexts
    val preferences: LocalizationPreferences
    val appInfo: AppInfo
    val localizationDtoSource: LocalizationDtoSource
    val localizationParamsBuilder: LocalizationParamsBuilder
    val networkClient: NetworkClient
    val logger: StatsLogger
    val exceptionReporter: ErrorReporter
    val currentDuration: CurrentDuration
    val fileDirectories: FileDirectories
    val assetReader: AssetReader
    val gsonProvider: GsonProvider
}
