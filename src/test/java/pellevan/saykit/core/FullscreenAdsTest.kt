/*
 * Each test builds an AdsTestContainer from the CONFIG JSON, often first edited with a string
 * replace, and usually starts it so the ad manager and its loaders run on the AppLovin SDK as the
 * tests set it up. Ads are requested through ads.manager. Tests then read back the analytics
 * events the container records (events, named) and the flows the manager exposes. Time rules are
 * checked by moving ads.now forward; only the start-delay and pre-bidding tests wait on real time.
 * CONFIG defines three places in one group: level_end follows the skip rules, shop is off, and
 * always ignores them.
 */
package pellevan.saykit.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.applovin.sdk.AppLovinSdk
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.SayKitAdRevenuePaidData

/**
 * The full-screen jobs through the ad manager, on the MAX stand-in: mediation start from the
 * config, interstitial and rewarded shows with their callbacks, impressions and revenue, and the
 * placement rules (placement status, start and impression timeouts, the countdown).
 */
@RunWith(RobolectricTestRunner::class)
class FullscreenAdsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Used by the tests that need no config change before start.
     */
    private fun ads() = AdsTestContainer(app, CONFIG).start()

    @Test
    fun mediationStartsFromTheRemoteConfig() {
        // Left unstarted so that the test itself runs the mediation load and can inspect what
        // reaches the SDK.
        val ads = AdsTestContainer(app, CONFIG)
        // Every item in every parsed mediation group is loaded with its own settings, through the
        // source the registry resolves for the item's type.
        val groups = ItemsParser.parsedItems(ads.config.ads_settings.mediation)!!
        kotlinx.coroutines.runBlocking {
            for (item in groups.flatten()) ads.registry.resolveSource(item.type).loadWithParams(item.settings)
        }
        val started = AppLovinSdk.getInstance(app).initializationConfiguration
        assertEquals("max-sdk-key", started.sdkKey)
        // Both the key and the unit ids come from mediations.init."1" in CONFIG, listed as the
        // interstitial ids followed by the rewarded ids.
        assertEquals(listOf("inter-1", "rew-1"), started.adUnitIds)
        assertEquals("US", ads.maxMediation.countryCode)
    }

    @Test
    fun interstitialForAPlaceLoadsShowsClosesAndCallsBack() {
        val ads = ads()
        // Duration.ZERO asks for no countdown, so only the place's own rules decide.
        assertTrue(ads.manager.isInterstitialAvailable("level_end", Duration.ZERO))
        var closed = 0
        // The close callback has already run when showInterstitial returns, which the count of 1
        // right after relies on.
        assertTrue(ads.manager.showInterstitial("level_end", Duration.ZERO, false) { closed++ })
        assertEquals(1, closed)
        // The fetch and loaded events are filtered out because the reload after the close adds
        // more of them; the four that remain keep their order.
        assertEquals(listOf("interstitial_tag", "interstitial_imp", "interstitial_paid", "interstitial_close"),
            ads.events.map { it.name }.filter { it.startsWith("interstitial_") && it != "interstitial_fetch" && it != "interstitial_loaded" })
        // The next interstitial is loaded as soon as the shown one closed.
        assertTrue(ads.interstitials.isReady())
    }

    @Test
    fun revenueOfAShownAdReachesTheFlowsAndAnalytics() {
        val ads = ads()
        val paid = ArrayList<SayKitAdRevenuePaidData>()
        val displayed = ArrayList<SayKitAdDisplayedData>()
        // Both collectors are launched before the show so its emissions are caught; the assertions
        // straight after the show rely on them having run.
        ads.scope.launch { ads.manager.interstitialRevenuePaid.collect { paid += it } }
        ads.scope.launch { ads.manager.interstitialDisplayed.collect { displayed += it } }
        ads.manager.showInterstitial("level_end", Duration.ZERO, false, null)
        assertEquals(listOf("inter-1" to 0.0015), paid.map { it.adUnitId to it.revenue })
        assertEquals(listOf("AppLovin"), displayed.map { it.networkName })
        // Analytics carry revenue in 1/100000 USD.
        assertEquals(150L, ads.named("interstitial_paid").single().param1)
        // extra2 carries the place the game asked for.
        assertEquals("level_end", ads.named("interstitial_paid").single().extra2)
    }

    @Test
    fun rewardedReportsTheRewardEarned() {
        val ads = ads()
        val rewards = ArrayList<Boolean>()
        assertTrue(ads.manager.rewardedAvailability("level_end") is RewardedReady)
        assertTrue(ads.manager.showRewarded("level_end", false) { rewards += it })
        assertEquals(listOf(true), rewards)
        // Exactly one rewarded_received event is logged for the one reward earned.
        assertEquals(1, ads.named("rewarded_received").size)
    }

    @Test
    fun rewardedClosedEarlyReportsNotEarned() {
        // The stand-in grants no reward on an ad unit whose id contains "closed-early".
        val ads = AdsTestContainer(app, CONFIG.replace("rew-1", "rew-closed-early")).start()
        val rewards = ArrayList<Boolean>()
        assertTrue(ads.manager.showRewarded("level_end", false) { rewards += it })
        assertEquals(listOf(false), rewards)
        assertTrue(ads.named("rewarded_received").isEmpty())
        // The close is still reported when no reward is earned.
        assertEquals(1, ads.named("rewarded_close").size)
    }

    @Test
    fun interstitialInPlaceOfARewardedEarnsTheRewardOnlyAfterTheRewardTimeout() {
        // Two passes, each with a fresh container: a timeout of 5 gives no reward, and a timeout
        // of 0 gives one.
        for ((timeout, earned) in listOf(5 to false, 0 to true)) {
            val ads = AdsTestContainer(app, CONFIG)
            // With no rewarded loaders and iir_empty_fill at 1, the rewarded place is still ready,
            // and the show goes the path that logs sk_interstitial_reward.
            ads.config.ads_settings.rewardedBaseLoaders = null
            ads.config.ads_settings.interstitial_reward_timeout = timeout
            ads.config.ads_settings.iir_empty_fill = 1
            ads.start()
            assertTrue(ads.manager.rewardedAvailability("level_end") is RewardedReady)
            val rewards = ArrayList<Boolean>()
            assertTrue(ads.manager.showRewarded("level_end", false) { rewards += it })
            // The stand-in's ad closes at once: before a timeout of 5 s, not before one of 0 s.
            assertEquals(listOf(earned), rewards)
            assertEquals(1, ads.named("sk_interstitial_reward").size)
        }
    }

    @Test
    fun aWaterfallFloorIsTheFloorOfTheAdLoadedWithIt() {
        val ads = AdsTestContainer(app, CONFIG.replace("""{"id": "inter-1", "mt": 1}""", """{"id": "inter-1", "mt": 1, "floor": [1500]}""")).start()
        val loaded = ads.interstitials.loadedAds().single()
        // The loaded ad keeps the 1500 floor from its waterfall entry, and it has no floor
        // coefficient, which matches the event below lacking post_bidding_coef.
        assertEquals(1500f to null, loaded.floor to loaded.floorCoefficient)
        val json = com.google.gson.JsonParser.parseString(ads.named("interstitial_loaded").single().extra).asJsonObject
        assertEquals(1500.0, json["floor"].asDouble, 0.0)
        assertFalse(json.has("post_bidding_coef"))
    }

    @Test
    fun aPreBiddingAdShowsAndReportsItsClose() {
        // The base unit fills nothing, so the ad on offer is the pre-bidding unit's.
        val ads = AdsTestContainer(app, CONFIG.replace(""""int_l": [{"id": "inter-1", "mt": 1}]""",
            """"int_l": [{"id": "inter-no-fill", "mt": 1}], "int_pre_bid_l": {"id": "inter-pre", "mt": 1}""")).start()
        // The first fetch waits up to 7 s for a post-bidding result before the base round.
        val end = System.currentTimeMillis() + 20000
        // Polls by idling the main looper so main-thread callbacks run, then sleeping 50 ms; it
        // fails once 20 s have passed without a loaded ad.
        while (!ads.manager.isInterstitialAvailable("level_end", Duration.ZERO)) {
            assertTrue("pre-bidding ad not loaded", System.currentTimeMillis() < end)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        var closed = 0
        assertTrue(ads.manager.showInterstitial("level_end", Duration.ZERO, false) { closed++ })
        assertEquals(1, closed)
        assertEquals(1, ads.named("interstitial_close").size)
    }

    @Test
    fun aWaterfallStartDelayHoldsBackTheFirstLoad() {
        val ads = AdsTestContainer(app, CONFIG.replace("""{"id": "inter-1", "mt": 1}""", """{"id": "inter-1", "mt": 1, "sdl": 1000}""")).start()
        // The stand-in fills at once, so only the 1000 ms start delay keeps the ad from being ready.
        assertFalse(ads.interstitials.isReady())
        val until = System.currentTimeMillis() + 5000
        // Waits at most 5 s, well beyond the 1000 ms delay, before the final check.
        while (!ads.interstitials.isReady() && System.currentTimeMillis() < until) Thread.sleep(50)
        assertTrue(ads.interstitials.isReady())
    }

    @Test
    fun placeDisabledByConfigIsNotShown() {
        val ads = ads()
        // The status "off" in CONFIG becomes AdsPlaceDisabled.
        assertTrue(ads.config.findAdsPlace("shop")?.status is AdsPlaceDisabled)
        assertFalse(ads.manager.isInterstitialAvailable("shop", Duration.ZERO))
        // error() in the callback fails the test should it ever run.
        assertFalse(ads.manager.showInterstitial("shop", Duration.ZERO, false) { error("not shown") })
        assertTrue(ads.manager.rewardedAvailability("shop") is RewardedNotReady)
        assertFalse(ads.manager.showRewarded("shop", false) { error("not shown") })
        assertTrue(ads.named("interstitial_imp").isEmpty() && ads.named("rewarded_imp").isEmpty())
        // The four refused calls to shop produce only one ads_off event, which carries the place
        // in extra.
        assertEquals(listOf("shop"), ads.named("ads_off").map { it.extra })
    }

    @Test
    fun countdownLengthensTheStartTimeout() {
        val ads = ads()
        // At 50 s the 30 s skip_after_start has passed.
        ads.now = 50.seconds
        // skip_after_start is 30 s: 50 s after start an ad may show, unless the countdown of the
        // game's request (here 30 s) still has to run.
        assertTrue(ads.manager.isInterstitialAvailable("level_end", Duration.ZERO))
        // The same 50 s are no longer enough once a 30 s countdown is asked for.
        assertFalse(ads.manager.isInterstitialAvailable("level_end", 30.seconds))
        assertFalse(ads.manager.showInterstitial("level_end", 30.seconds, false) { error("not shown") })
        // The "always" place ignores these timeouts, so it stays available even with the
        // countdown.
        assertTrue(ads.manager.isInterstitialAvailable("always", 30.seconds))
    }

    @Test
    fun interstitialTimeoutCountsFromTheLastShow() {
        val ads = ads()
        // The show happens at the current ads.now, and the interstitial timeout is counted from
        // that moment.
        ads.manager.showInterstitial("level_end", Duration.ZERO, false, null)
        ads.now += 30.seconds
        // skip_after_interstitial is 40 s.
        assertFalse(ads.manager.isInterstitialAvailable("level_end", Duration.ZERO))
        // 30 + 11 = 41 s since the show, past the 40 s limit.
        ads.now += 11.seconds
        assertTrue(ads.manager.isInterstitialAvailable("level_end", Duration.ZERO))
    }

    private companion object {
        val CONFIG = """
            {
              "ads_places": [
                {"place": "level_end", "group": "default", "status": "skip"},
                {"place": "shop", "group": "default", "status": "off"},
                {"place": "always", "group": "default", "status": "always"}
              ],
              "ads_groups": [{"group": "default", "skip_after_start": 30, "skip_after_interstitial": 40}],
              "ads_settings": {
                "mediations": {"init": {"1": {"key": "max-sdk-key", "int_ids": ["inter-1"], "rew_ids": ["rew-1"]}}},
                "int_l": [{"id": "inter-1", "mt": 1}],
                "rew_l": [{"id": "rew-1", "mt": 1}]
              },
              "runtime": {"disable_firebase_ad_impression": 1}
            }
        """.trimIndent()
    }
}
