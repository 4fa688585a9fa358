package pellevan.saykit.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request
import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.shared.platform.CatalogueManager
import pellevan.shared.util.throwIfCancel

/**
 * The SDK side of the web catalogue. init preloads the catalogue page and logs the screen's events,
 * show opens the catalogue screen for a placement and passes its "shown" report on to the game's
 * callback, and trackOffer tells the catalogue backend that the game showed an offer from a source.
 */
class SayCatalogueManager2(@JvmField val delegate: SayCatalogueDependencies) : SayCatalogueManager {

    /**
     * Preloads the catalogue page at url; disableCache loads it anew on every show.
     */
    suspend fun init(module: CatalogueModule, url: String, disableCache: Boolean) {
        delegate.logger.logDebug("[SayCatalogueManager][init] url=$url, disableCache=$disableCache")
        // The catalogue screen's events (catalogue_open, catalogue_close, catalogue_store, sk_exception)
        // go to the SDK's stats log with the placement, and so to the backend.
        CatalogueManager.setEventCallback { event, placement -> ServiceLocator.stats.log(event, param1 = placement) }
        withContext(Dispatchers.Main.immediate) { CatalogueInitializer(module, url, disableCache)() }
    }

    /**
     * Sends GET https://web-catalog.example/api/v1/offers?appkey&device_id&source; a failed
     * request is logged and dropped.
     */
    override suspend fun trackOffer(source: String?) {
        delegate.logger.logDebug("[SayCatalogueManager][trackOffer] source=$source")
        val request = HttpUrl.Builder()
            .scheme("https")
            .host("web-catalog.example")
            .addPathSegments("api/v1/offers")
            .addQueryParameter("appkey", delegate.appKey)
            .addQueryParameter("device_id", delegate.deviceId)
            .addQueryParameter("source", source.orEmpty())
            .build()
        runCatching { AwaitEventAction(this, request)() }
            .onFailure {
                it.throwIfCancel()
                delegate.logger.logException("[SayCatalogueManager][trackOffer]", it)
            }
    }

    /**
     * Fails on a network error or a non-2xx answer.
     */
    suspend fun sendRequest(request: HttpUrl) = withContext(Dispatchers.IO) {
        delegate.httpClient.newCall(Request.Builder().url(request).build()).execute().use {
            check(it.isSuccessful) { "HTTP ${it.code}" }
        }
    }

    /**
     * The callback replaces any earlier one; a null callback stops the reports. A show the catalogue
     * refuses (a blank placement) is logged and reported as sk_exception, and the game goes on.
     */
    override suspend fun show(placement: String?, params: String?, callback: SayKitSayCatalogShownCallback?) {
        delegate.logger.logDebug("[SayCatalogueManager][show] placement=$placement, params=$params")
        CatalogueManager.setShownCallback(callback?.let { shown -> CatalogueManager.ShownCallback { shown(it) } })
        try {
            withContext(Dispatchers.Main.immediate) { ShowCatalogueCoroutine(this@SayCatalogueManager2, placement.orEmpty(), params.orEmpty()).run() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            delegate.logger.logException("[SayCatalogueManager][show]", e)
            ServiceLocator.stats.log("sk_exception", param1 = "[SayCatalogueManager][show]", param2 = e.message)
        }
    }
}
