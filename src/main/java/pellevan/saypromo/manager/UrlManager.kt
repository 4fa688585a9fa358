package pellevan.saypromo.manager

import okhttp3.HttpUrl
import pellevan.saypromo.common.ApiVersion
import pellevan.saypromo.common.DeviceInfo
import pellevan.saypromo.common.SdkVersion
import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.util.addQuery
import pellevan.shared.common.AppInfo
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager

private const val AD_HOST = "api.ads.example"
private const val EVENTS_HOST = "edge.ads.example"

/**
 * Builds the URLs this module calls on its own: the ad request and the debug events. Both carry
 * the app's bundle and the module's version; the tracking URLs come in the ad response instead.
 */
internal interface UrlManager {
    interface Dependencies {
        val advertisingIdManager: AdvertisingIdManager
        val apiVersion: ApiVersion
        val appInfo: AppInfo
        val deviceIdManager: DeviceIdManager
        val deviceInfo: DeviceInfo
        val sdkVersion: SdkVersion
        val timeDiffer: TimeDiffer
    }

    fun getRequest(placeId: String): HttpUrl

    fun getDebug(data: AdParamsData, tag: String, text: String?, duration: Long?, size: Long?): HttpUrl
}

internal fun UrlManager(dependencies: UrlManager.Dependencies): UrlManager =
    object : UrlManager, UrlManager.Dependencies by dependencies {
        private fun newBuilder(host: String, path: String): HttpUrl.Builder =
            HttpUrl.Builder()
                .scheme("https")
                .host(host)
                .addPathSegment("v${apiVersion.value}")
                .addPathSegment(path)
                .addQuery("bundle", appInfo.packageName)
                .addQuery("app_version", appInfo.version.name)
                .addQuery("sdk_version", sdkVersion.name)

        override fun getRequest(placeId: String): HttpUrl =
            newBuilder(AD_HOST, "ad")
                .addQuery("placement", placeId)
                // The advertising id as last loaded; the loader asks for it before each request.
                .addQuery("idfa", advertisingIdManager.value)
                .addQuery("idfv", deviceIdManager.value)
                .addQuery("os", "android")
                .addQuery("os_version", deviceInfo.os)
                .addQuery("locale", deviceInfo.locale)
                .build()

        override fun getDebug(data: AdParamsData, tag: String, text: String?, duration: Long?, size: Long?): HttpUrl =
            newBuilder(EVENTS_HOST, "debug")
                .addQuery("event", tag)
                .addQuery("placement", data.placeId)
                .addQuery("resource_id", data.resourceId)
                .addQuery("text", text)
                .addQuery("duration", duration)
                .addQuery("size", size)
                // Milliseconds since the load started.
                .addQuery("time", timeDiffer.getDiff(data.startDuration).inWholeMilliseconds)
                .build()
    }
