package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Reports, once, that the ad-block bypass resolver answered for a host (AdBlockBypassDns): the
 * address it gave and the details of the detection that turned the bypass on.
 */
class AdBlockReportStorage(val dependencies: Dependencies) {
    interface Dependencies {
        val coroutineScope: CoroutineScope
        val eventLogger: AdEventTracker
        val detailsStore: AdBlockDetailsStoreImpl
        val gson: com.google.gson.Gson
    }

    val lock = Any()
    var isReported = false

    fun adBlockReport(resultIp: String, hostname: String) {
        val details = synchronized(dependencies.detailsStore.lock) { dependencies.detailsStore.details }
        dependencies.eventLogger.track(
            "sk_ad_block",
            extra = details?.let { dependencies.gson.toJson(it) },
            extra2 = "$hostname=$resultIp",
        )
    }
}
