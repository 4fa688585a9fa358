/*
 * Runs the SayPromo SDK against BackendServer from token to tracking, in one test whose steps
 * depend on order: the first load downloads and caches, the show uses that ad, and the second load
 * relies on the template the first fetched. Callbacks push strings into one blocking queue, which
 * next() drains one at a time, so each assertion consumes exactly the event it expects. Tracking
 * requests are read from BackendServer, filtered to placement "main" and polled until enough have
 * arrived.
 */
package pellevan.saypromo

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import pellevan.saypromo.platform.AdActivity
import pellevan.saypromo.web.WebPlayerJavaScriptInterface
import standin.backend.BackendServer

/**
 * The cross-promo job end to end against the stand-in backend: token, load (download, unzip,
 * cache), show in the player, the page's events back through the callbacks and to the tracking
 * endpoints, then a cached second load and the load errors.
 */
@RunWith(RobolectricTestRunner::class)
class SayPromoAdTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val events = LinkedBlockingQueue<String>()
    private val template = "<html><body>promo</body></html>"

    /**
     * Builds an in-memory ZIP with one entry per name and text; use closes the ZipOutputStream,
     * which writes the central directory before the bytes are taken.
     */
    private fun zip(vararg files: Pair<String, String>): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip -> files.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) } }
    }.toByteArray()

    /**
     * Stores the shared template and the given creative under the app package and placement, the
     * paths this test expects the SDK to fetch.
     */
    private fun hold(placement: String, creative: ByteArray) {
        BackendServer.put("saypromo/${context.packageName}/$placement/template.html", template.toByteArray())
        BackendServer.put("saypromo/${context.packageName}/$placement/creative.zip", creative)
    }

    /**
     * Fails with "no callback" if nothing arrives within 20 seconds, instead of returning null.
     */
    private fun next(): String = events.poll(20, TimeUnit.SECONDS) ?: error("no callback")

    private val loadCallback = object : SayPromoAdLoadCallback {
        override fun onSuccess(requestId: String?) { events += "loaded" }
        override fun onError(error: SayPromoAdLoadError) { events += "error ${error.javaClass.simpleName}: ${error.message}" }
    }

    /**
     * Only the immediate result is checked to be Ok; the outcome arrives later through
     * loadCallback.
     */
    private fun load(sayPromo: SayPromo, placement: String): SayPromoAd =
        sayPromo.createAd(placement).also { assertTrue(it.load(loadCallback) is SayPromoAdLoadResult.Ok) }

    // Only this test's placement: an SDK of an earlier test may still track its own ads.
    private fun received(kind: String, count: Int): List<Map<String, String>> {
        // Up to 100 tries, 100 ms apart (about 10 s); the return inside the lambda leaves as soon
        // as count requests for "main" are seen, and on timeout the error lists every request of
        // that kind.
        repeat(100) {
            BackendServer.received(kind).map { it.params() }.filter { it["placement"] == "main" }
                .takeIf { it.size >= count }?.let { return it }
            Thread.sleep(100)
        }
        error("$kind: ${BackendServer.received(kind)}")
    }

    private val shown = object : SayPromoAdShowCallback {
        override fun onDisplayed(requestId: String?) { events += "displayed" }
        override fun onClick(requestId: String?) { events += "clicked" }
        override fun onError(error: SayPromoAdShowError, requestId: String?) { events += "show error ${error.message}" }
        override fun onHidden(requestId: String?) { events += "hidden" }
    }

    @Test
    fun loadsShowsAndReportsAnAd() {
        BackendServer.start()
        BackendServer.reset()
        // Reports ample free space for filesDir; the last step lowers it to trigger NoSpace.
        ShadowStatFs.registerStats(context.filesDir, 100_000, 100_000, 100_000)
        // The creative carries its own index.html, but the checks below expect the template's on
        // disk and only the resources/ entries extracted.
        val creative = zip("resources/app.js" to "start()", "index.html" to "ignored")
        hold("main", creative)
        hold("broken", creative.copyOf(50)) // cut inside the first entry
        val sayPromo = SayPromo(context)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The bidding token: Base64 of the app and device facts.
        sayPromo.generateToken(object : SayPromoTokenCallback {
            // Decodes the token to its JSON text so the bundle field can be matched.
            override fun onSuccess(token: String) { events += String(Base64.getDecoder().decode(token)) }
            override fun onError(message: String) { events += message }
        })
        assertTrue(next().contains("\"bundle\":\"${context.packageName}\""))

        // Load: ad request, then template and creative package onto disk.
        assertTrue(sayPromo.createAd("main").show(host, shown) is SayPromoAdShowResult.Error.NotLoadedYet)
        val ad = load(sayPromo, "main")
        assertEquals("loaded", next())
        // Loading the same ad a second time is refused at once.
        assertTrue(ad.load(loadCallback) is SayPromoAdLoadResult.Error.AlreadyLoaded)
        // Exactly one cache directory is expected; its name appears in the player's URL below.
        val dir = File(context.filesDir, "SayPromo").listFiles()!!.single()
        assertEquals(template, File(dir, "index.html").readText())
        assertEquals("start()", File(dir, "resources/app.js").readText())
        assertEquals(1, received("saypromo.load", 1).size)

        // Show: the ad screen plays the creative from the cache directory.
        assertTrue(ad.show(host, shown) is SayPromoAdShowResult.Ok)
        // Builds the ad screen from the intent that show started on the host.
        val screen = Robolectric.buildActivity(AdActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("displayed", next())
        val webView = screen.findViewById<WebView>(SayPromoResources.Id.sp_web_player)
        // The cache directory is served through WebViewAssetLoader's appassets.androidplatform.net
        // domain, under saypromo/ and the directory's name.
        assertEquals("https://appassets.androidplatform.net/saypromo/${dir.name}/index.html", shadowOf(webView).lastLoadedUrl)

        // The page's events, through its JavaScript bridge.
        val page = shadowOf(webView).getJavascriptInterface("SayPromo") as WebPlayerJavaScriptInterface
        // Only event, extra and origin are compared below; the fourth argument does not appear
        // among them.
        page.onTrackEvent("reward", "10", "coins", "undefined")
        page.click("cta", """{"button":"install"}""")
        page.onOpenAdLink("undefined", "undefined", """{"storeID":"com.other.game"}""")
        assertEquals("clicked", next())
        assertEquals("market://details?id=com.other.game", shadowOf(screen).nextStartedActivity.dataString)
        page.onClose()
        // Runs what is queued on the main looper so the close is carried out and the hidden
        // callback delivered.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hidden", next())
        assertTrue(screen.isFinishing)
        // A closed ad is destroyed and cannot be shown again.
        assertTrue(ad.show(host, shown) is SayPromoAdShowResult.Error.AlreadyDestroyed)
        assertEquals(mapOf("event" to "reward", "extra" to "10", "origin" to "coins"), received("saypromo.event", 1)[0].filterKeys { it in setOf("event", "extra", "origin") })
        assertEquals("install", received("saypromo.click", 1)[0]["button"])
        assertEquals("cta", received("saypromo.click", 1)[0]["origin"])
        received("saypromo.impression", 1)
        received("saypromo.close", 1)

        // A second load takes the template from the cache; only the creative is fetched again.
        load(sayPromo, "main")
        assertEquals("loaded", next())
        assertEquals(1, BackendServer.received("saypromo.template").size)
        assertEquals(2, BackendServer.received("saypromo.creative").size)

        // Load errors: nothing held for the placement, a broken package, no free space.
        load(sayPromo, "nothing")
        // Nothing is held for "nothing", so the load fails with NoFill; only the class name before
        // the colon is compared.
        assertEquals("error NoFill", next().substringBefore(":"))
        load(sayPromo, "broken")
        // The package cut to 50 bytes fails with an Unknown error whose message starts with the
        // EOFException.
        next().let { assertTrue(it, it.startsWith("error Unknown: EOFException")) }
        // Lowers free and available blocks to 10, so the next load of "main" fails with NoSpace.
        ShadowStatFs.registerStats(context.filesDir, 100, 10, 10)
        load(sayPromo, "main")
        assertEquals("error NoSpace", next().substringBefore(":"))
    }
}
