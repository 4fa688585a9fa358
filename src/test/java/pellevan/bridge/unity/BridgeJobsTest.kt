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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import pellevan.saykit.core.BillingPurchaseMetadata
import pellevan.saykit.core.BillingRequest
import pellevan.saykit.core.BillingResponse
import pellevan.saykit.core.PaymentStore
import pellevan.saykit.core.Price
import pellevan.saykit.core.ProductInfo2
import pellevan.saykit.core.ProductType2
import pellevan.saykit.core.PurchaseMapper
import pellevan.saykit.core.SayPayBillingImpl
import pellevan.saykit.SayKit
import standin.backend.WebShopBackend
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import standin.backend.BackendServer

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

    // billing
    @Test
    fun aRestoreWithoutTheStoreShowsItsProgressThenTheFailureAndAnswersAnError() {
        val shown = ShadowDialog.getShownDialogs().size
        SayKitBridge.restoreProducts(0, stringCallback("restore"))
        // Progress first, then the outcome, which waits for the player's OK before the game hears.
        waitFor("outcome") { ShadowDialog.getShownDialogs().size >= shown + 2 && ShadowDialog.getLatestDialog() is AlertDialog }
        val outcome = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ShadowDialog.getShownDialogs()[shown] !is AlertDialog)
        assertEquals(0, received("restore").size)
        outcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(awaitCallback("restore")[1].toString().contains("error"))
        waitFor("progress hidden") { !ShadowDialog.getShownDialogs()[shown].isShowing }
    }

    @Test
    fun aRestoreTheGameWantsSilentShowsNothing() {
        val shown = ShadowDialog.getShownDialogs().size
        SayKitBridge.restoreProducts(2, stringCallback("silent restore"))
        assertTrue(awaitCallback("silent restore")[1].toString().contains("error"))
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun theSubscriptionExpiresAsTheConfigSaysAndItsCentreOpensInPlay() {
        assertEquals(1900000000, SayKitBridge.getSubscriptionExpirationTimestamp())
        SayKitBridge.openGooglePlaySubscriptionCenter("vip_month")
        val url = "https://play.google.com/store/account/subscriptions?package=${ServiceLocator.context.value.packageName}&sku=vip_month"
        val opened = mutableListOf<String?>()
        waitFor("subscription centre") { openedFromTheApplication().forEach { opened += it.dataString }; url in opened }
    }

    @Test
    fun theWebShopOpensTheSessionTheServerMakesForThePlayer() {
        BackendServer.put("saypay/demo/products.json", """["gems_100"]""".toByteArray())
        // The web shop keeps the game's parameters once the billing start has put it in step.
        waitFor("web shop in step") { ServiceLocator.billingManager.value.restored }
        SayKitBridge.setWebShopParams("player1", "menu")
        val store = ServiceLocator.billingEnvironment.value.productStore as SayPayBillingImpl
        waitFor("parameters kept") { store.webShop != null }
        SayKitBridge.showWebShop(null, "shop")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val opened = mutableListOf<String?>()
        waitFor("web shop") {
            (generateSequence { shadowOf(app).nextStartedActivity } + openedFromTheApplication()).forEach { opened += it.dataString }
            opened.any { it!!.startsWith("https://api.webshop.example/shop/") }
        }
        // The session is for the player the game set before, in the context it opens the shop in.
        val session = JsonParser.parseString(String(java.util.Base64.getDecoder().decode(BackendServer.received("webshop.session").last().bodyText().trim()))).asJsonObject
        assertEquals("player1", session["external_id"].asString)
        assertEquals("shop", session["context"].asString)
    }

    @Test
    fun aWebShopPurchaseWithoutTheStoresProductDetailsOpensNoCheckout() {
        val verified = BackendServer.received("saypay.verify").size
        SayKitBridge.purchaseProduct("""{"id":"gems_100","product_type":"consumable"}""", """{"store":"SayPay"}""", null, "shop", null, stringCallback("web purchase"))
        // The store answers its error (unavailable, or disconnected after an earlier call).
        val answer = JsonParser.parseString(awaitCallback("web purchase")[1] as String).asJsonObject
        assertTrue(answer.toString(), answer["error"].asJsonObject["code"].asInt in 15..19)
        assertEquals(verified, BackendServer.received("saypay.verify").size)
    }

    @Test
    fun aCheckoutsLinkBackDeliversAPaidPurchaseThatTheGameAcceptsAndAnUnpaidOneFails() {
        BackendServer.put("saypay/demo/products.json", """["gems_100"]""".toByteArray())
        val store = ServiceLocator.billingEnvironment.value.productStore as SayPayBillingImpl
        // The product as the store describes it (Play's product details do not come under Robolectric).
        val gems = object : ProductInfo2 {
            override val id = "gems_100"
            override val type = ProductType2.Consumable
            override val name = "100 gems"
            override val price = Price(0.99f, "USD", "$0.99")
        }
        val tracker = ServiceLocator.gameActivityTracker.value
        val game = tracker.currentActivity.value!!
        fun checkout(pay: Boolean): BillingResponse {
            val purchase = store.deps.scope.async { store.checkout(gems, BillingPurchaseMetadata()) }
            var page: String? = null
            waitFor("checkout") { page = shadowOf(game).nextStartedActivity?.dataString ?: page; page != null }
            if (pay) WebShopBackend.pay(page!!.substringAfterLast('/'))
            // The player pays in the browser, which leads back to the game with the page's link. The
            // game's lifecycle reaches the SDK's tracker as the activity's observer hands it on (a real
            // pause makes Firebase Sessions message its service, which Robolectric does not bind).
            tracker.handlePause(game)
            val html = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(page!!).build()).execute().body.string()
            val link = Regex("href=\"saykit://([^\"]+)\"").find(html)!!.groupValues[1]
            // What the game's activity does with the link it is opened with again (onNewIntent).
            SayKit.handleActivityIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mygame://$link")), false)
            waitFor("link taken") { store.deps.purchaseSettings.session != null }
            tracker.handleResume(game)
            waitFor("purchase") { purchase.isCompleted }
            return runBlocking { purchase.await() }
        }
        val paid = checkout(pay = true).result as BillingRequest
        assertEquals("gems_100", paid.productId)
        assertEquals(PaymentStore.SayPay, paid.store)
        // The game accepts it: the web shop acknowledges it and it is restored from then on.
        SayKitBridge.acceptProduct(com.google.gson.Gson().toJson(PurchaseMapper.toRecord(paid)))
        waitFor("acknowledged") { BackendServer.file("saypay/acknowledged/${paid.purchaseToken}") != null }
        assertEquals("not paid", checkout(pay = false).error!!.message)
    }

    /**
     * Pages the SDK opened from its application: the one the first test's activity brought, as the
     * sandbox keeps ServiceLocator, so its starts go to that test's instrumentation.
     */
    private fun openedFromTheApplication(): Sequence<Intent> {
        val thread = ReflectionHelpers.getField<Any>((ServiceLocator.context.value as android.app.Application).baseContext, "mMainThread")
        val instrumentation = ReflectionHelpers.callInstanceMethod<android.app.Instrumentation>(thread, "getInstrumentation")
        return generateSequence { ReflectionHelpers.callInstanceMethod<Intent?>(shadowOf(instrumentation), "getNextStartedActivity") }
    }
}
