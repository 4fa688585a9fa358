package pellevan.saykit.core

import android.content.Context
import com.google.gson.Gson
import pellevan.shared.platform.CurrentDuration

/**
 * What PlatformBillingValidator checks purchases with: the app's key and the device's ids for the
 * request, the HTTP client, the licence key's context, and where results and failures go.
 */
internal interface ValidatorEnvironment {
    val coroutineContexts: CoroutineContexts2
    val logger: Logger
    val appCredentials: AppCredentials
    val advertisingInfo: AdvertisingInfo
    val deviceIdentifiers: DeviceIdentifiers
    val sdkInfo: SdkInfo
    val currentDuration: CurrentDuration
    val client: NetworkClient
    val resultHandler: ResultHandler
    val tracker: ExceptionTracker
    val errorListener: ErrorReporter
    val context: Context
    val gson: Gson
    val billingComponent: BillingComponent
}
