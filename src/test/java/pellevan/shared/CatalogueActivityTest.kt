/*
 * Robolectric tests of the catalogue screen. Each test opens it through CatalogueManager: the
 * callbacks are registered, the URL is set with init, and show fires a launch intent that the test
 * turns into a real PelleVanCatalogueActivity. The tests then play the WebViewClient callbacks by
 * hand, since the test WebView loads nothing, and check which views are visible, what the
 * callbacks recorded and whether the activity finished. The static CatalogueStore state is cleared
 * after each test so no test sees another's screen.
 */
package pellevan.shared

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.catalogue.CatalogueStore
import pellevan.shared.catalogue.JsBridge
import pellevan.shared.platform.CatalogueManager

@RunWith(RobolectricTestRunner::class)
class CatalogueActivityTest {
    private val url = "https://web-catalog.example/?appkey=demo"
    /**
     * Each entry is "event:data", e.g. "catalogue_open:main".
     */
    private val events = mutableListOf<String>()
    private val shown = mutableListOf<String>()

    private fun open(): PelleVanCatalogueActivity {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        CatalogueManager.setEventCallback { event, data -> events += "$event:$data" }
        CatalogueManager.setShownCallback { shown += it }
        CatalogueManager.init(context, url, disableCache = false)
        // The placement has spaces around it; the assertions expect "main", so this also checks
        // that it is trimmed.
        CatalogueManager.show(context, " main ", null)
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent; setup() takes it to resumed.
        val started: Intent = shadowOf(context).nextStartedActivity
        return Robolectric.buildActivity(PelleVanCatalogueActivity::class.java, started).setup().get()
    }

    /**
     * The WebView is child 0 of the container; the error test checks that closing empties it.
     */
    private fun webView(activity: PelleVanCatalogueActivity): WebView =
        activity.findViewById<android.view.ViewGroup>(R.id.sg_web_view_container).getChildAt(0) as WebView

    /**
     * CatalogueStore holds its state in static fields that outlive the activity. The `?.` covers
     * tests such as blankPlacementIsRefused that never create a state.
     */
    @After
    fun reset() {
        CatalogueStore.currentState?.destroy()
        CatalogueStore.currentState = null
        CatalogueStore.currentUrl = null
    }

    @Test
    fun showsThePageAndClosesFromIt() {
        val activity = open()
        val webView = webView(activity)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The progress view shows until a page finishes.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sg_progress).visibility)

        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sg_close_button).visibility)
        // The shown callback fired once, with the trimmed placement.
        assertEquals(listOf("main"), shown)

        // The page closes the screen through its JavaScript bridge.
        (shadowOf(webView).getJavascriptInterface("Android") as JsBridge).onClose()
        // The bridge's close reaches the activity through the main looper, so the queue is run
        // before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("catalogue_open:main", "catalogue_close:main"), events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun errorViewReloadsAndCloseButtonCloses() {
        val activity = open()
        val webView = webView(activity)
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error view replaces the WebView.
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "offline", url)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sg_error_container).visibility)
        assertEquals(View.GONE, webView.visibility)

        activity.findViewById<View>(R.id.sg_reload_button).performClick()
        assertEquals(1, shadowOf(webView).reloadInvocations)
        // A reload in Robolectric does not itself start a page, so onPageStarted is fed by hand.
        // It hides the error view and brings back the progress view.
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sg_error_container).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sg_progress).visibility)

        activity.findViewById<View>(R.id.sg_close_button).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(0, activity.findViewById<android.view.ViewGroup>(R.id.sg_web_view_container).childCount)
    }

    @Test
    fun aNewPageAfterAFinishedOneShowsTheProgressAgain() {
        val activity = open()
        val webView = webView(activity)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // A second init while the screen is open loads the new URL into the same WebView, and the
        // progress view comes back after a finished page.
        CatalogueManager.init(ApplicationProvider.getApplicationContext(), "$url&v=2", disableCache = false)
        assertEquals("$url&v=2", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sg_progress).visibility)
    }

    /**
     * A blank placement is refused in show, before any intent is started.
     */
    @Test(expected = IllegalArgumentException::class)
    fun blankPlacementIsRefused() {
        CatalogueManager.show(ApplicationProvider.getApplicationContext(), "  ", null)
    }
}
