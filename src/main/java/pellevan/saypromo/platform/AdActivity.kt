package pellevan.saypromo.platform

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import pellevan.saypromo.SayPromoResources
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.ad.AdController
import pellevan.saypromo.SayPromoServiceLocatorKt.getSayPromoServiceLocator
import pellevan.saypromo.model.data.LinkData
import pellevan.saypromo.widget.SayPromoWebPlayerView
import pellevan.saypromo.widget.base.WebPlayerView

/**
 * The ad screen: plays the creative that AdScreenDataManager holds and reports what the page does
 * to the ad's controller. The page's bridge calls arrive off the UI thread; whatever touches the
 * screen is posted to it.
 */
class AdActivity : Activity(), WebPlayerView.Callback {
    private var adController: AdController? = null
    private var webPlayerView: SayPromoWebPlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adScreenDataManager = getSayPromoServiceLocator(this).adScreenDataManager
        val adData = adScreenDataManager.adData
        val adController = adScreenDataManager.adController
        // Nothing to show, for example when the system restores the screen in a new process.
        if (adData == null || adController == null) {
            finish()
            return
        }
        this.adController = adController
        setContentView(SayPromoResources.layout.sp_ad)
        val webPlayerView = findViewById<SayPromoWebPlayerView>(SayPromoResources.Id.sp_web_player)
        this.webPlayerView = webPlayerView
        webPlayerView.setCallback(this)
        // The page reads both settings as window.creativeSettings / window.templateSettings.
        webPlayerView.setStartupAssignments(
            mapOf("creativeSettings" to adData.creativeSettings, "templateSettings" to adData.templateSettings)
        )
        webPlayerView.start(adData.creativeData.resourceId)
        adController.onDisplayed()
    }

    override fun onResume() {
        super.onResume()
        webPlayerView?.resume()
    }

    override fun onPause() {
        webPlayerView?.pause()
        super.onPause()
    }

    /**
     * After onHidden or onError the controller is done and ignores this; otherwise the screen went
     * away without the page closing it, which counts as a close.
     */
    override fun onDestroy() {
        webPlayerView?.stop()
        adController?.onDestroyed()
        super.onDestroy()
    }

    override fun onClick(target: String?, params: MutableMap<Any?, Any?>?) {
        @Suppress("UNCHECKED_CAST")
        adController?.onClick(target.orEmpty(), params as Map<String, String>?)
    }

    override fun onClose() {
        runOnUiThread {
            adController?.onHidden()
            finish()
        }
    }

    override fun onError(error: SayPromoThrowable.Web) {
        runOnUiThread {
            adController?.onError(error)
            finish()
        }
    }

    /**
     * The page's event value goes out as the event's extra, its extra as the origin.
     */
    override fun onEvent(name: String?, value: String?, extra: String?, params: MutableMap<Any?, Any?>?) {
        @Suppress("UNCHECKED_CAST")
        adController?.onEvent(name.orEmpty(), value.orEmpty(), extra.orEmpty(), params as Map<String, String>?)
    }

    override fun onOpenLink(linkData: LinkData?) {
        runOnUiThread {
            adController?.onOpenLink()
            when (linkData) {
                is LinkData.Browser -> open(linkData.url)
                // Without a store app the store's web page opens instead.
                is LinkData.Store -> open(linkData.marketUrl) || open(linkData.webUrl)
                else -> Unit
            }
        }
    }

    private fun open(url: String): Boolean =
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (_: ActivityNotFoundException) {
            false
        }
}
