package pellevan.saykit.core

import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.platform.CurrentDuration

/*
 * The values the attribution request carries (AttributionPayloadBuilder), each read from the
 * service the ServiceLocator has for it.
 */

internal fun AttributionPayloadBuilder.getAppKeySource(): AppCredentials =
    object : AppCredentials { override val appKey = ServiceLocator.sayKitApiKey.value }

internal fun AttributionPayloadBuilder.getConfigSource(): ConfigVersionProvider = ServiceLocator.configVersionProvider.value

/** The remote config's hash the SDK runs on. */
internal fun ConfigVersionProvider.configVersion(): String = getConfigVersion()

/** The analytics settings: whether this is the app's first launch. */
internal fun AttributionPayloadBuilder.getFirstStartSource(): SayKitAnalyticsSettings =
    ServiceLocator.storage.value as SayKitAnalyticsSettings

internal val SayKitAnalyticsSettings.isFirstStart: Boolean get() = isFirstLaunch

internal fun AttributionPayloadBuilder.getIdfaSource(): IdfaProvider = ServiceLocator.container.value.idfaProvider

internal val IdfaProvider.idfa: String? get() = cachedId

internal fun AttributionPayloadBuilder.getIdfvSource(): VendorIdProvider = ServiceLocator.container.value.identifierProvider

/** When the app first started, in seconds. */
internal fun AttributionPayloadBuilder.getInstallTimeSource(): SessionStorage.Data = ServiceLocator.container.value.sessionStorage.data

internal fun AttributionPayloadBuilder.getSayKitVersionSource(): SdkVersionInfo = ServiceLocator.container.value.saykitConfig

/** The current runtime config: the player's analytics segment. */
internal fun AttributionPayloadBuilder.getSegmentSource() = ServiceLocator.container.value.remoteConfig.runtime

internal val AttributionPayloadBuilder.currentDuration: CurrentDuration get() = ServiceLocator.currentDuration.value

internal val AttributionPayloadBuilder.appInfo: AppInfo get() = ServiceLocator.appInfo.value

internal val AttributionPayloadBuilder.currentDateTime: CurrentDateTime get() = ServiceLocator.currentDateTime.value

/** The experiment device id the game sets. */
internal fun AttributionPayloadBuilder.getEdidSource(): EdidProvider = ServiceLocator.container.value.edidProvider

internal val EdidProvider.edid: String? get() = deviceId

/** The Play install referrer, once looked up. */
internal fun AttributionPayloadBuilder.getInstallReferrerSource(): InstallReferrerManager = ServiceLocator.installReferrer.value

/** The adid comes from the attribution SDK. */
internal fun AttributionPayloadBuilder.getAdidSource(): AdjustTracker = ServiceLocator.attribution.value
