/*
 * Checks SayCatalogueManager2 in one test with two steps. First, trackOffer sends an offer request
 * whose parameters BackendServer records. Then show starts the catalogue activity with the
 * placement and params as extras and leaves a callback in CatalogueManager that forwards to the
 * caller's one. The dependencies supply only what these paths read; the ContextProvider3 members
 * that throw are expected to stay unread.
 */
package pellevan.saykit.webshop

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.saykit.core.AndroidLogger
import pellevan.saykit.core.CatalogueDisplayImpl
import pellevan.saykit.core.ContextProvider3
import pellevan.saykit.core.SayCatalogueDependencies
import pellevan.saykit.core.SayCatalogueManager2
import pellevan.shared.platform.CatalogueManager
import standin.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class SayCatalogueTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager = SayCatalogueManager2(object : SayCatalogueDependencies {
        override val logger = AndroidLogger()
        override val appKey = "demo"
        override val deviceId = "device-1"
        override val httpClient = OkHttpClient()
        override fun catalogueDisplay() = CatalogueDisplayImpl(object : ContextProvider3 {
            override fun getContext(): android.content.Context = app
            override fun getCoroutineContexts() = error("unused")
            override fun getLogger(): pellevan.saykit.core.Logger = logger
            override fun getActivityProvider() = error("unused")
            override fun getScope() = error("unused")
        })
    })

    @Test
    fun tracksAnOfferAndShowsTheCatalogue() = runBlocking {
        BackendServer.start()
        manager.trackOffer("shop_button")
        // Takes the parameters of the last offer request received, which must be exactly these
        // three pairs, with no others.
        val offer = BackendServer.received("catalogue.offer").last().params()
        assertEquals(mapOf("appkey" to "demo", "device_id" to "device-1", "source" to "shop_button"), offer)

        val shown = mutableListOf<String>()
        manager.show("main", "{\"tab\":1}", SayKitSayCatalogShownCallback { shown += it })
        // The catalogue screen's intent is read from the application's shadow, since show starts
        // it from the app context.
        val started = shadowOf(app).nextStartedActivity
        assertEquals("main", started.getStringExtra("key_placement"))
        assertEquals("{\"tab\":1}", started.getStringExtra("key_params"))
        // Calls the callback that CatalogueManager holds after show; if it were null the call is
        // skipped and the next assertion fails.
        CatalogueManager.shownCallback?.invoke("main")
        assertEquals(listOf("main"), shown)
    }
}
