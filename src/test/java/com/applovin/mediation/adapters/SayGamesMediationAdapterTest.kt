/*
 * Drives SayGamesMediationAdapter the way MAX does, turning each listener call into a string in a
 * blocking queue that the test takes from in order. A placement with no held ad must fail with
 * MAX's no-fill code. A held ad must load, display through AdActivity, and on close report the
 * reward before hidden. After each test a reflective reset clears the process-wide service
 * locator.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saypromo.SayPromoResources
import pellevan.saypromo.SayPromoServiceLocatorKt
import pellevan.saypromo.platform.AdActivity
import pellevan.saypromo.web.WebPlayerJavaScriptInterface
import pellevan.saykit.core.giveFreeStorage
import pellevan.saykit.core.holdCrossPromoAd
import standin.backend.BackendServer

/**
 * The MAX adapter of the cross-promo network, as MAX drives it: a rewarded ad loaded and shown
 * through pellevan.saypromo against the stand-in backend earns its reward when closed; a
 * placement without an ad reports MAX's no-fill.
 */
@RunWith(RobolectricTestRunner::class)
class SayGamesMediationAdapterTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A blocking queue lets next() wait for callbacks that arrive after the call that caused them.
     */
    private val events = LinkedBlockingQueue<String>()

    /**
     * Waits up to 20 seconds for the next callback and fails with "no callback" if none comes, so
     * a missing callback cannot hang the run.
     */
    private fun next(): String = events.poll(20, TimeUnit.SECONDS) ?: error("no callback")

    /**
     * Only the third-party placement id varies; the ad unit id and empty server parameters are the
     * same for every call, and no bid response is given.
     */
    private fun placement(id: String) = object : MaxAdapterResponseParameters {
        override fun getAdUnitId() = "rewarded-unit"
        override fun getServerParameters() = Bundle()
        override fun getThirdPartyAdPlacementId() = id
        override fun getBidResponse(): String? = null
    }

    private val listener = object : MaxRewardedAdapterListener {
        override fun onRewardedAdLoaded(extraInfo: Bundle?) { events += "loaded" }
        override fun onRewardedAdLoadFailed(error: MaxAdapterError) { events += "load failed ${error.errorCode}" }
        override fun onRewardedAdDisplayed(extraInfo: Bundle?) { events += "displayed" }
        override fun onRewardedAdDisplayFailed(error: MaxAdapterError) { events += "display failed ${error.errorCode}" }
        override fun onRewardedAdClicked(extraInfo: Bundle?) { events += "clicked" }
        override fun onRewardedAdHidden(extraInfo: Bundle?) { events += "hidden" }
        override fun onUserRewarded(reward: MaxReward, extraInfo: Bundle?) { events += "rewarded" }
    }

    /** SayPromo is one per process; the next test makes its own, with its own app. */
    @After
    fun forgetSayPromo() {
        // The static field is not reachable directly, so it is made accessible and set to null on
        // the class itself.
        SayPromoServiceLocatorKt::class.java.getDeclaredField("sayPromoServiceLocator").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun rewardedCrossPromoAdLoadsShowsAndRewards() {
        // The reset clears what earlier tests left on the backend; the ad is then held for
        // placement bonus under unit promo-rew, so placement empty has none.
        BackendServer.start()
        BackendServer.reset()
        giveFreeStorage()
        holdCrossPromoAd(app, "promo-rew", "bonus")
        val adapter = SayGamesMediationAdapter(AppLovinSdk.getInstance(app))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Placement empty has no ad, so the no-fill case comes first.
        adapter.loadRewardedAd(placement("empty"), host, listener)
        assertEquals("load failed ${MaxAdapterError.NO_FILL.errorCode}", next())

        adapter.loadRewardedAd(placement("bonus"), host, listener)
        assertEquals("loaded", next())
        adapter.showRewardedAd(placement("bonus"), host, listener)
        // Robolectric does not launch started activities: the intent the adapter started from the
        // host is taken and built into AdActivity by hand, after which displayed is expected.
        val screen = Robolectric.buildActivity(AdActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("displayed", next())
        // Calling onClose on the interface the page registered as SayPromo does what the page's
        // own close call would.
        val page = shadowOf(screen.findViewById<WebView>(SayPromoResources.Id.sp_web_player))
            .getJavascriptInterface("SayPromo") as WebPlayerJavaScriptInterface
        page.onClose()
        // Idling the main looper runs the work the close queued; rewarded must come before hidden.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("rewarded", "hidden"), listOf(next(), next()))
    }
}
