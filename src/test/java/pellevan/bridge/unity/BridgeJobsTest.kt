package pellevan.bridge.unity

import android.os.Looper
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import pellevan.saykit.core.ServiceLocator
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer
import pellevan.saykit.feature.offerwall.OfferwallActivity

/**
 * The jobs as the game runs them: its activity extends SayKitBridgeActivity, it sets its callback,
 * starts the SDK with SayKitBridge.initIfNeeded and calls SayKitBridge as its C# side does, while
 * the stand-in backend answers the SDK.
 */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox (instrumenting the bridge's package sets it apart), so the SDK starts here from the
// game's side and not from what other tests' parts left in ServiceLocator.
@Config(instrumentedPackages = ["pellevan.bridge.unity"])
class BridgeJobsTest {
    class GameActivity : SayKitBridgeActivity()

    companion object {
        /** Every callback the game got: the event's name, then its values. */
        val events: MutableList<List<Any?>> = Collections.synchronizedList(mutableListOf())
        val callback = Proxy.newProxyInstance(SayKitBridgeCallback::class.java.classLoader, arrayOf(SayKitBridgeCallback::class.java)) { _, method, args ->
            when (method.name) {
                "hashCode" -> 0
                "equals" -> false
                "toString" -> "game callback"
                else -> { events.add(listOf(method.name) + (args?.toList() ?: emptyList())); null }
            }
        } as SayKitBridgeCallback
    }

    @Before
    fun startTheGame() {
        BackendServer.start()
        Robolectric.buildActivity(GameActivity::class.java).setup()
        SayKitBridge.setCallback(callback)
        SayKitBridge.initIfNeeded("""{"disableBilling":false,"disableAutoBannerTimeouts":true}""", "{}")
        waitFor("init") { SayKitBridge.isInitialized() }
    }

    /** Lets the SDK run, the main looper's clock keeping pace with the real one, until done. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what; callbacks: $events")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun received(name: String) = synchronized(events) { events.filter { it[0] == name } }

    private fun awaitCallback(name: String, count: Int = 1): List<Any?> {
        waitFor(name) { received(name).size >= count }
        return received(name).last()
    }

    private fun stringCallback(name: String) = object : SayKitStringCallback {
        override fun invoke(value: String?) { events.add(listOf(name, value)) }
    }

    @Test
    fun initReportsEachStateUpToDone() {
        assertEquals(7, received("onInitStateChanged").last()[1])
        assertEquals(7, SayKitBridge.getInitStateNumber())
        assertEquals(1f, SayKitBridge.getInitStateProgress())
    }

    @Test
    fun aDeepLinkThatOpensTheGameReachesTheGame() {
        Robolectric.buildActivity(GameActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mygame://shop?item=sword"))).setup()
        assertTrue(awaitCallback("onDeepLinkReceived")[1].toString().contains("sword"))
    }

    @Test
    fun eventsGoToTheCallbackTheGameSetLast() {
        val before = received("onNotificationTokenReceived").size
        SayKitBridge.setCallback(null)
        SayKitBridge.requestNotificationToken()
        Thread.sleep(300)
        SayKitBridge.setCallback(callback)
        SayKitBridge.requestNotificationToken()
        assertEquals("", awaitCallback("onNotificationTokenReceived", before + 1)[1])
        assertEquals(before + 1, received("onNotificationTokenReceived").size)
    }

    @Test
    fun anInterstitialShowsAndReportsItsClose() {
        val closed = received("onInterstitialClosed").size
        waitFor("interstitial loaded") { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        assertTrue(SayKitBridge.showInterstitial("level_end", 0))
        awaitCallback("onInterstitialClosed", closed + 1)
    }

    @Test
    fun aRewardedAdReportsTheRewardEarned() {
        waitFor("rewarded loaded") { SayKitBridge.isRewardedAvailable("chest") }
        assertTrue(SayKitBridge.showRewarded("chest"))
        assertEquals(true, awaitCallback("onRewardedClosed")[1])
    }

    @Test
    fun mediationStartsFromTheRemoteConfigsAdUnits() {
        waitFor("rewarded unit loaded") { SayKitBridge.isRewardedPlacementAvailable("chest") }
        SayKitBridge.showMediationDebugger()
    }

    @Test
    fun anAdsRevenueAndDisplayReachTheGame() {
        waitFor("interstitial loaded") { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        SayKitBridge.showInterstitial("level_end", 0)
        val paid = JsonParser.parseString(awaitCallback("onAdRevenuePaid")[2] as String).asJsonObject
        assertTrue(paid["Amount"].asDouble > 0)
        assertEquals("Interstitial", awaitCallback("onAdDisplayed")[1])
    }

    @Test
    fun attributionIsInProgressUntilAnAttributionIsStored() {
        assertEquals("inProgress", JsonParser.parseString(SayKitBridge.getAttributionData()).asJsonObject["status"].asString)
    }

    @Test
    fun runtimeInfoDescribesTheDeviceAndSession() {
        val info = JsonParser.parseString(SayKitBridge.getRuntimeInfo()).asJsonObject
        assertEquals("robolectric", info["deviceModel"].asString)
        assertNotEquals("", SayKitBridge.getSessionId())
        assertEquals(SayKitBridge.getSessionId(), SayKitBridge.getSessionId())
    }

    @Test
    fun theServersRemoteConfigIsInForce() {
        assertEquals(1700000100, SayKitBridge.getRequestConfigTimestamp())
        assertTrue(SayKitBridge.requestRemoteConfigUpdate())
    }

    @Test
    fun aLiveRequestIsAnsweredFromWhatItSent() {
        SayKitBridge.requestLiveServer("leaderboard", """{"score":10}""", object : SayKitBridgeRequestLiveServerCallback {
            override fun invoke(json: String) { events.add(listOf("live", json)) }
        })
        assertTrue(awaitCallback("live")[1].toString().contains("leaderboard"))
    }

    @Test
    fun anOverriddenLanguageSelectsItsLocalization() {
        assertTrue(SayKitBridge.overrideSystemLanguage("de"))
        waitFor("de") { SayKitBridge.getCurrentLanguage() == "de" }
    }

    @Test
    fun aPurchaseWithoutTheStoreAnswersAnError() {
        SayKitBridge.purchaseProduct("""{"id":"gems","product_type":"consumable"}""", null, null, "shop", null, stringCallback("purchase"))
        assertTrue(awaitCallback("purchase")[1].toString().contains("error"))
    }

    @Test
    fun productDetailsWithoutTheStoreAnswerAnError() {
        SayKitBridge.fetchProducts("""[{"id":"coins_100","product_type":"consumable"}]""", stringCallback("products"))
        assertTrue(awaitCallback("products")[1].toString().contains("error"))
    }

    @Test
    fun premiumTurnsOnAndOff() {
        SayKitBridge.enablePremium()
        waitFor("premium") { SayKitBridge.isPremium() }
        SayKitBridge.disablePremium()
        waitFor("no premium") { !SayKitBridge.isPremium() }
    }

    @Test
    fun aScheduledNotificationSetsTheAlarm() {
        SayKitBridge.scheduleNotification("""{"id":"daily","title":"T","message":"M","isRecurring":false,"timeIntervalTrigger":{"interval":60}}""")
        val alarms = ServiceLocator.context.value.getSystemService(AlarmManager::class.java)
        waitFor("alarm") { shadowOf(alarms).nextScheduledAlarm != null }
    }

    @Test
    fun theSupportPageOpensForTheRequest() {
        val id = SayKitBridge.openSupportPage("level 3")
        waitFor("support page") { shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity?.getStringExtra("ARG_REQUEST_ID") == id }
    }

    // promo
    /** The next activity the SDK started of the given class (others started meanwhile are passed over). */
    private fun started(activity: Class<*>): Intent {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        var intent: Intent? = null
        waitFor(activity.simpleName) { intent = app.nextStartedActivity; intent?.component?.className == activity.name }
        return intent!!
    }

    @Test
    fun theOfferwallOpensForThePlacementWithoutAds() {
        SayKitBridge.showOfferwall("shop", true)
        val screen = started(OfferwallActivity::class.java)
        assertEquals(listOf("shop", true), listOf(screen.getStringExtra("placement"), screen.getBooleanExtra("no_ads", false)))
    }
}
