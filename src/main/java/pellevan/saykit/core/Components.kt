package pellevan.saykit.core

import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * What LiveRequestsManager reads: the network, the clock, and the app's and device's ids that
 * every live request carries.
 */
internal interface Components {
    val eventTracker: EventTracker
    val networkState: NetworkState
    val currentDuration: CurrentDuration
    val timeDiffer: TimeDiffer
    val appKeyStore: AppKeyProviderImpl
    val deviceInfo: DeviceInfoSource
    val idfaProvider: IdfaProvider
    val identifierProvider: VendorIdProvider
    val sessionStorage: SessionStorage
    val saykitConfig: SdkVersionInfo
    val localStorage: ConfigProvider
    val appInfo: AppInfo
    val currentDateTime: CurrentDateTime
    val edidProvider: EdidProvider
    val coroutineContexts: DispatchContexts
}
