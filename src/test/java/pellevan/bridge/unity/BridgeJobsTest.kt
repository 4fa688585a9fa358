package pellevan.bridge.unity

import android.os.Looper
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.gms.measurement.AppMeasurement
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowDialog
import android.view.View
import pellevan.saykit.R
import pellevan.saykit.core.RemoteConfigState
import pellevan.saykit.core.RemoteConfigManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import pellevan.saykit.core.AdManagerHostImpl
import pellevan.saykit.core.AdPlacementConfig
import pellevan.saykit.core.PlacementRules
import android.app.AlarmManager
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import pellevan.saykit.core.ServiceLocator
import pellevan.saykit.core.connectDeviceNetwork
import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.startup.InitializationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import pellevan.saykit.core.SessionTracker
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import standin.backend.AnalyticsBackend
import org.robolectric.util.ReflectionHelpers
import kotlinx.coroutines.async
import pellevan.saykit.core.BillingPurchaseMetadata
import pellevan.saykit.core.BillingRequest
import pellevan.saykit.core.BillingResponse
import pellevan.saykit.core.PaymentStore
import pellevan.saykit.core.Price
import pellevan.saykit.core.ProductInfo2
import pellevan.saykit.core.ProductType2
import pellevan.saykit.core.PurchaseMapper
import pellevan.saykit.core.SayPayBillingImpl
import pellevan.saykit.core.WebShopParams
import pellevan.saykit.SayKit
import standin.backend.WebShopBackend
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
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
        // The device grants the manifest's normal permissions: the network's (Firebase measures nothing without them).
        pellevan.saykit.core.grantNormalPermissions(ApplicationProvider.getApplicationContext())
        connectDeviceNetwork(ApplicationProvider.getApplicationContext())
        Robolectric.buildActivity(GameActivity::class.java).setup()
        SayKitBridge.setCallback(callback)
        SayKitBridge.initIfNeeded("""{"disableBilling":false,"disableAutoBanner":true,"disableAutoBannerTimeouts":true,"overrideAnalyticSegment":3}""", "{}")
        waitFor("init") { SayKitBridge.isInitialized() }
    }

    /**
     * The device's one network, connected and validated (Robolectric's are not), so the SDK sends its
     * events. The SDK reads it when it first tracks an event, so before the start.
     */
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
        // Done's report reaches the game on the main thread, just after isInitialized turns true.
        waitFor("Done reported") { received("onInitStateChanged").lastOrNull()?.get(1) == 7 }
        assertEquals(7, SayKitBridge.getInitStateNumber())
        assertEquals(1f, SayKitBridge.getInitStateProgress())
    }

    @Test
    fun aDeepLinkThatOpensTheGameReachesTheGame() {
        val links = received("onDeepLinkReceived").size
        Robolectric.buildActivity(GameActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mygame://shop?item=sword"))).setup()
        assertTrue(awaitCallback("onDeepLinkReceived", links + 1)[1].toString().contains("sword"))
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
    fun aPlacementsLevelRuleSkipsAnInterstitialUntilEnoughLevelsPassedSinceTheLastOne() {
        // The start hands the remote config's placement control and rules to the placement checker.
        val placements = (ServiceLocator.adManager.value.dependencies as AdManagerHostImpl).fullscreenContext.placementChecker()
        placements.updatePlacementConfig(1, AdPlacementConfig(placements = mapOf("level_rule" to PlacementRules(levelEvery = 3))))
        try {
            val closed = received("onInterstitialClosed").size
            SayKitBridge.trackLevelStarted(100, 0, 1, null, null, null, null)
            waitFor("interstitial loaded") { SayKitBridge.isInterstitialAvailable("level_end", 0) }
            assertTrue(SayKitBridge.showInterstitial("level_rule", 0))
            awaitCallback("onInterstitialClosed", closed + 1)
            SayKitBridge.trackLevelStarted(101, 0, 1, null, null, null, null)
            waitFor("interstitial loaded again") { SayKitBridge.isInterstitialAvailable("level_end", 0) }
            assertFalse(SayKitBridge.showInterstitial("level_rule", 0))
        } finally {
            placements.updatePlacementConfig(0, null)
        }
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
        val displayed = received("onAdDisplayed").size
        SayKitBridge.showInterstitial("level_end", 0)
        val paid = JsonParser.parseString(awaitCallback("onAdRevenuePaid")[2] as String).asJsonObject
        assertTrue(paid["Amount"].asDouble > 0)
        assertEquals("Interstitial", awaitCallback("onAdDisplayed", displayed + 1)[1])
    }

    @Test
    fun attributionIsInProgressUntilAnAttributionIsStored() {
        assertEquals("inProgress", JsonParser.parseString(SayKitBridge.getAttributionData()).asJsonObject["status"].asString)
        // Adjust starts at the game's resume through its lifecycle provider, which Android starts and Robolectric does not.
        Robolectric.setupContentProvider(com.adjust.sdk.SystemLifecycleContentProvider::class.java)
        Robolectric.buildActivity(GameActivity::class.java).setup()
        waitFor("Adjust's attribution") { BackendServer.received("adjust").isNotEmpty() && JsonParser.parseString(SayKitBridge.getAttributionData()).asJsonObject["status"].asString == "ready" }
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
        // The update loads the config the start stored, which reads back.
        sent(1) { it["event"] == "config_loaded" && it["extra"] == "cached" }
        assertTrue(AnalyticsBackend.events("demo").none { it["event"] == "sk_exception" && "deserializeConfig" in it["extra"].toString() })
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

    /** The types of the products the game asks about are kept where the store's details query reads them back. */
    @Test
    fun theTypesOfTheProductsTheGameFetchesAreKeptForTheDetailsQuery() {
        SayKitBridge.fetchProducts("""[{"id":"j1_coins","product_type":"consumable"},{"id":"j1_vip","product_type":"subscription"}]""", stringCallback("typed products"))
        awaitCallback("typed products")
        val storage = (ServiceLocator.billingEnvironment.value.getPurchaseApi() as pellevan.saykit.core.FailedConfirmationRetrier).dependencies.billingStorage
        val stored = runBlocking { pellevan.saykit.core.BillingProductInfoQuery(storage, listOf("j1_coins", "j1_vip")).run() }
        assertEquals(mapOf("j1_coins" to ProductType2.Consumable, "j1_vip" to ProductType2.Subscription), stored.associate { it.id to it.type })
    }

    /** The type of the product the game buys is kept where the store's details query reads it back. */
    @Test
    fun theTypeOfTheProductTheGameBuysIsKeptForTheDetailsQuery() {
        SayKitBridge.purchaseProduct("""{"id":"j1_pass","product_type":"non_consumable"}""", null, null, "shop", null, stringCallback("typed purchase"))
        awaitCallback("typed purchase")
        val storage = (ServiceLocator.billingEnvironment.value.getPurchaseApi() as pellevan.saykit.core.FailedConfirmationRetrier).dependencies.billingStorage
        val stored = runBlocking { pellevan.saykit.core.BillingProductInfoQuery(storage, listOf("j1_pass")).run() }
        assertEquals(listOf(ProductType2.NonConsumable), stored.map { it.type })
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

    // notif
    /** The SDK's own context: the system services it set things on. */
    private fun sdk() = ServiceLocator.context.value as Application

    /** Services bound as on Android (pellevan.saykit.core.bindServicesAsAndroid), the SDK being started in the sandbox's first test. */
    @get:Rule
    val firebaseSessionsServiceUnbound = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                pellevan.saykit.core.bindServicesAsAndroid(RuntimeEnvironment.getApplication())
                base.evaluate()
            }
        }
    }

    @Test
    fun aFiredNotificationIsPostedWithItsTitleTextAndPayload() {
        shadowOf(sdk()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val launcher = ComponentName(sdk(), GameActivity::class.java)
        shadowOf(sdk().packageManager).addActivityIfNotPresent(launcher)
        shadowOf(sdk().packageManager).addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Android starts the manifest's androidx.startup provider (it initialises WorkManager); Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Android names the app's process after its package (Robolectric leaves it unnamed); WorkManager
        // runs work at once only in the app's own process.
        for (app in listOf(sdk(), RuntimeEnvironment.getApplication())) app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(sdk().packageName)
        // Shown only while the game is in the background.
        Robolectric.buildActivity(GameActivity::class.java).setup().pause().stop()
        val alarms = shadowOf(sdk().getSystemService(AlarmManager::class.java))
        SayKitBridge.scheduleNotification("""{"id":"gift","title":"T","message":"M","deeplink":"game://gift","icon":"sk_shortcut_support","isRecurring":false,"timeIntervalTrigger":{"interval":0.2}}""")
        waitFor("alarm") { (alarms.peekNextScheduledAlarm()?.triggerAtMs ?: Long.MAX_VALUE) <= System.currentTimeMillis() + 200 }
        Thread.sleep(300)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        val tray = shadowOf(sdk().getSystemService(NotificationManager::class.java))
        waitFor("posted") { tray.activeNotifications.any { it.tag == "gift" } }
        val posted = tray.activeNotifications.single { it.tag == "gift" }.notification
        assertEquals("T", posted.extras.getString(android.app.Notification.EXTRA_TITLE))
        assertEquals("M", posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString())
        assertEquals(pellevan.saykit.R.drawable.sk_shortcut_support, posted.smallIcon.resId)
        assertEquals("game://gift", shadowOf(posted.contentIntent).savedIntent.getStringExtra("saykit.notification_deeplink"))
        // A second notification leaves the first one's tap working.
        SayKitBridge.scheduleNotification("""{"id":"coins","title":"C","message":"M","isRecurring":false,"timeIntervalTrigger":{"interval":0.2}}""")
        waitFor("second alarm") { (alarms.peekNextScheduledAlarm()?.triggerAtMs ?: Long.MAX_VALUE) <= System.currentTimeMillis() + 200 }
        Thread.sleep(300)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        waitFor("second posted") { tray.activeNotifications.any { it.tag == "coins" } }
        assertFalse(shadowOf(posted.contentIntent).isCanceled)
        SayKitBridge.removeDeliveredNotification("gift")
        waitFor("taken off the tray") { tray.activeNotifications.none { it.tag == "gift" } }
    }

    @Test
    fun aNotificationThePlayerTapsHandsItsLinkToTheGame() {
        val links = received("onDeepLinkReceived").size
        // The intent the SDK's notifications open the game with (single top: the game gets it as a new intent).
        Robolectric.buildActivity(GameActivity::class.java).setup().newIntent(pellevan.saykit.core.notificationTap("game://gift?gems=5"))
        val link = JsonParser.parseString(awaitCallback("onDeepLinkReceived", links + 1)[1] as String).asJsonObject
        assertEquals("game://gift?gems=5", link["url"].asString)
        assertEquals("5", link["parameters"].asJsonObject["gems"].asString)
    }

    @Test
    fun removingScheduledNotificationsMovesOrCancelsTheAlarm() {
        val alarms = shadowOf(sdk().getSystemService(AlarmManager::class.java))
        SayKitBridge.removeAllScheduledNotifications()
        waitFor("none left") { alarms.peekNextScheduledAlarm() == null }
        val now = System.currentTimeMillis()
        SayKitBridge.scheduleNotification("""{"id":"a","title":"A","isRecurring":false,"timeIntervalTrigger":{"interval":100}}""")
        SayKitBridge.scheduleNotification("""{"id":"b","title":"B","isRecurring":false,"timeIntervalTrigger":{"interval":300}}""")
        waitFor("alarm for a") { (alarms.peekNextScheduledAlarm()?.triggerAtMs ?: 0) in now + 100_000..now + 110_000 }
        SayKitBridge.removeScheduledNotification("a")
        waitFor("alarm for b") { (alarms.peekNextScheduledAlarm()?.triggerAtMs ?: 0) in now + 300_000..now + 310_000 }
        SayKitBridge.removeAllScheduledNotifications()
        waitFor("alarm cancelled") { alarms.peekNextScheduledAlarm() == null }
    }

    @Test
    fun theSupportShortcutIsPushedWhenTheConfigEnablesIt() {
        // The start pushed it from the server's config (context_menu_enabled); Robolectric clears the
        // shortcuts after each test, so the start's step runs again here.
        runBlocking { ServiceLocator.initializer.value.remoteSettings().update() }
        waitFor("shortcut") { ShortcutManagerCompat.getDynamicShortcuts(sdk()).any { it.id == "saykit.shortcut.support" } }
    }

    @Test
    fun theRatePopupShowsOnlyOnce() {
        assertEquals(false, SayKitBridge.getRateAppStatus())
        assertTrue(SayKitBridge.showRateAppPopup())
        assertTrue(SayKitBridge.getRateAppStatus())
        assertEquals(false, SayKitBridge.showRateAppPopup())
        assertEquals(false, SayKitBridge.showCustomRateAppPopup(5))
    }

    @Test
    fun theNotificationPermissionsResultReachesTheGame() {
        shadowOf(sdk()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val before = received("onNotificationTokenReceived").size
        SayKitBridge.requestNotificationToken()
        waitFor("asked") { shadowOf(game).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.POST_NOTIFICATIONS) == true }
        assertEquals(before, received("onNotificationTokenReceived").size)
        game.onRequestPermissionsResult(shadowOf(game).lastRequestedPermission.requestCode, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("", awaitCallback("onNotificationTokenReceived", before + 1)[1])
    }

    // banner
    /**
     * The SDK started in this sandbox's first test lives on in the next ones, but Robolectric empties
     * the main looper after each test: what the SDK has queued there (an ad network's answer, a hop to
     * the main thread) is let through first, or the coroutine waiting for it never resumes.
     */
    @After
    fun letTheQueuedMainThreadWorkRun() {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20000
        var quiet = 0
        while (quiet < 50 && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            quiet = if (looper.nextScheduledTaskTime == Duration.ZERO) quiet + 1 else 0
        }
    }

    /** The views of the game's activity on screen now, depth first. */
    private fun gameViews(): List<View> {
        val views = mutableListOf<View>()
        fun add(view: View) { views.add(view); if (view is ViewGroup) for (i in 0 until view.childCount) add(view.getChildAt(i)) }
        ServiceLocator.gameActivityTracker.value.currentActivity.value?.let { add(it.findViewById(android.R.id.content)) }
        return views
    }

    private fun count(name: String, type: String) = received(name).count { it[1] == type }

    @Test
    fun aBannerShowsWithItsEventsAndHides() {
        SayKitBridge.hideBanner()
        val counts = listOf("onAdShown", "onAdDisplayed", "onAdRevenuePaid").map { it to count(it, "Banner") }
        SayKitBridge.showBanner()
        awaitCallback("onBannerShown")
        for ((name, before) in counts) waitFor("banner $name") { count(name, "Banner") > before }
        assertTrue(gameViews().any { it is MaxAdView && it.isAttachedToWindow })
        SayKitBridge.hideBanner()
        waitFor("banner hidden") { gameViews().none { it is MaxAdView } }
    }

    /**
     * The AdMob test's SDK starts (in its own sandbox, see its @Config) on a remote config that names
     * AdMob for every format beside a MAX with no SDK key; the demo config is served again after it.
     */
    @get:Rule
    val adMobStart = TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                if (description.methodName != ::adMobStartsBesideAFailingMediationAndItsAdsShowAndReport.name) return base.evaluate()
                val demo = BackendServer.file("config/demo.json")!!
                val config = JsonParser.parseString(String(demo)).asJsonObject
                val ads = config.getAsJsonObject("ads_settings")
                ads.add("mediations", JsonParser.parseString("""{"init":{"1":{},"2":{}},"cfg":{"bmt":2}}"""))
                ads.add("int_l", JsonParser.parseString("""[{"id":"admob-inter","mt":2}]"""))
                ads.add("rew_l", JsonParser.parseString("""[{"id":"admob-rew","mt":2}]"""))
                ads.add("mediation_banner_ids", JsonParser.parseString("""["admob-banner"]"""))
                BackendServer.put("config/demo.json", config.toString().toByteArray())
                try { base.evaluate() } finally { BackendServer.put("config/demo.json", demo) }
            }
        }
    }

    /**
     * MAX (no SDK key) fails to start and is reported; AdMob starts and its interstitial, rewarded ad
     * and banner show and report to the game. Its own sandbox (an instrumented package that holds no
     * class sets it apart), as the banner's mediation is chosen once per run.
     */
    @Test
    @Config(instrumentedPackages = ["sandbox.admob"])
    fun adMobStartsBesideAFailingMediationAndItsAdsShowAndReport() {
        sent(1) { it["event"] == "sk_error" && "no sdk key" in it["extra"].toString() }
        waitFor("interstitial loaded") { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        assertTrue(SayKitBridge.showInterstitial("level_end", 0))
        awaitCallback("onInterstitialClosed")
        waitFor("rewarded loaded") { SayKitBridge.isRewardedAvailable("chest") }
        assertTrue(SayKitBridge.showRewarded("chest"))
        assertEquals(true, awaitCallback("onRewardedClosed")[1])
        SayKitBridge.showBanner()
        awaitCallback("onBannerShown")
        assertTrue(gameViews().any { it is com.google.android.gms.ads.AdView && it.isAttachedToWindow })
        waitFor("banner shown") { received("onAdShown").any { it[1] == "Banner" } }
        assertEquals(setOf("AdMob (default)"), received("onAdShown").map { it[3] }.toSet())
        SayKitBridge.hideBanner()
    }

    @Test
    fun anInPlayAdShowsInTheGivenRectangleAndHides() {
        waitFor("in-play loaded") { SayKitBridge.isInPlayAvailable() }
        assertTrue(SayKitBridge.showInPlay(100, 200, 300, 400))
        waitFor("in-play card") { gameViews().any { it is MaxNativeAdView } }
        val card = gameViews().first { it is MaxNativeAdView }.parent as View
        val frame = card.layoutParams as FrameLayout.LayoutParams
        // A square of the rectangle's smaller side, centred on it.
        assertEquals(listOf(300, 300, 100, 250), listOf(frame.width, frame.height, frame.leftMargin, frame.topMargin))
        SayKitBridge.hideInPlay()
        waitFor("in-play hidden") { gameViews().none { it is MaxNativeAdView } }
    }

    @Test
    fun premiumTakesTheBannerDownAndRefusesBannerAndInPlay() {
        SayKitBridge.showBanner()
        waitFor("banner") { gameViews().any { it is MaxAdView } }
        waitFor("in-play loaded") { SayKitBridge.isInPlayAvailable() }
        assertTrue(SayKitBridge.showInPlay(100, 200, 300, 400))
        waitFor("in-play card") { gameViews().any { it is MaxNativeAdView } }
        SayKitBridge.enablePremium()
        waitFor("banner and card down") { gameViews().none { it is MaxAdView || it is MaxNativeAdView } }
        SayKitBridge.hideInPlay()
        SayKitBridge.hideBanner()
        SayKitBridge.showBanner()
        waitFor("in-play loaded") { SayKitBridge.isInPlayAvailable() }
        assertFalse(SayKitBridge.showInPlay(100, 200, 300, 400))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(gameViews().none { it is MaxAdView || it is MaxNativeAdView })
        SayKitBridge.disablePremium()
        waitFor("no premium") { !SayKitBridge.isPremium() }
        SayKitBridge.hideBanner()
    }

    // consent
    @Test
    fun aFirebaseEventWithItsParametersReachesFirebase() {
        AppMeasurement.getInstance(ServiceLocator.context.value).registerOnMeasurementEventListener { origin, name, params, _ ->
            if (origin == "app" && name == "boss_won") events.add(listOf("firebase", "value=${params.getDouble("value")} mode=${params.getString("mode")}"))
        }
        SayKitBridge.logFirebaseEvent("boss_won", 2.5f, """{"mode":"hard"}""")
        assertEquals("value=2.5 mode=hard", awaitCallback("firebase")[1])
    }

    @Test
    fun aFacebookEventWithItsParametersReachesFacebook() {
        waitFor("start finished") { ServiceLocator.initializer.value.initDoneFlow.value == true }
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        SayKitBridge.logFacebookEvent("boss_won", 1.5f, """{"mode":"hard"}""")
        waitFor("facebook event") { ShadowLog.getLogsForTag("FacebookSDK.AppEvents").any { it.msg.startsWith("Created app event") && it.msg.contains("boss_won") } }
        val created = ShadowLog.getLogsForTag("FacebookSDK.AppEvents").map { it.msg }.last { it.startsWith("Created app event") && it.contains("boss_won") }
        val event = JsonParser.parseString(created.substringAfter("'").substringBeforeLast("'")).asJsonObject
        assertEquals(listOf("hard", "1.5"), listOf(event["mode"].asString, event["_valueToSum"].asString))
    }

    /** The game's exception with the frames of its C# stack trace is recorded by Crashlytics as the bridge builds it. */
    @Test
    fun aGameExceptionReachesCrashlyticsWithTheFramesOfItsStackTrace() {
        SayKitBridge.logCrashlyticsException("NullReferenceException: boss is null",
            """[{"class":"BossFight","method":"Update","file":"BossFight.cs","line":42},{"class":"GameLoop","method":"Tick"}]""")
        var recorded: com.google.gson.JsonObject? = null
        waitFor("Crashlytics event") {
            recorded = java.io.File(sdk().filesDir, ".crashlytics.v3").walkTopDown().filter { it.isFile && it.name.startsWith("event") }
                // A file still being written reads as not there yet.
                .mapNotNull { runCatching { JsonParser.parseString(it.readText()).asJsonObject["app"].asJsonObject["execution"].asJsonObject["exception"].asJsonObject }.getOrNull() }
                .firstOrNull { it["reason"]?.asString == "NullReferenceException: boss is null" }
            recorded != null
        }
        assertEquals("java.lang.Throwable", recorded!!["type"].asString)
        val frames = recorded!!["frames"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("BossFight.Update", "GameLoop.Tick"), frames.map { it["symbol"].asString })
        // The frame's line is its offset; the frame without a file names none.
        assertEquals(listOf("BossFight.cs", null), frames.map { it["file"]?.asString })
        assertEquals(listOf(42, 0), frames.map { it["offset"].asInt })
    }

    /** Runs block while the server's remote config asks for GDPR consent, through Google's form or (0) the SDK's popup. */
    private fun withGdprConfig(consentUiAdmob: Int, block: () -> Unit) {
        val demo = BackendServer.file("config/demo.json")
        try {
            val config = JsonParser.parseString(String(demo)).asJsonObject
            config.getAsJsonObject("runtime").addProperty("gdpr_applicable", 1700000000)
            config.getAsJsonObject("runtime").addProperty("consent_ui_admob", consentUiAdmob)
            BackendServer.put("config/demo.json", config.toString().toByteArray())
            RemoteConfigState.lastUpdateRequestSeconds = 0
            assertTrue(SayKitBridge.requestRemoteConfigUpdate())
            waitFor("GDPR applies") { SayKitBridge.isGdprApplicable() }
            block()
        } finally {
            BackendServer.put("config/demo.json", demo)
            RemoteConfigState.lastUpdateRequestSeconds = 0
            SayKitBridge.requestRemoteConfigUpdate()
            waitFor("GDPR off") { !SayKitBridge.isGdprApplicable() }
            RemoteConfigState.lastUpdateRequestSeconds = 0
        }
    }

    @Test
    fun aRevokedConsentIsAskedForAgainInThePopupWhosePrivacyLinkOpensAPage() {
        assertEquals("https://publisher.example/privacy-policy", SayKitBridge.getPrivacyPolicyLink())
        withGdprConfig(consentUiAdmob = 0) {
            SayKitBridge.revokeGdprConsent()
            waitFor("consent popup") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.sk_consent_unity_privacy) != null }
            val popup = ShadowDialog.getLatestDialog()
            assertFalse(SayKitBridge.getGdprStatus())
            popup.findViewById<View>(R.id.sk_consent_unity_privacy).performClick()
            waitFor("privacy page") { shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity?.action == Intent.ACTION_VIEW }
            popup.findViewById<View>(R.id.sk_consent_unity_button_accept).performClick()
            popup.findViewById<View>(R.id.sk_consent_unity_button_ok).performClick()
            waitFor("consent given") { SayKitBridge.getGdprStatus() }
        }
    }

    @Test
    fun aChineseLanguagesPrivacyLinkIsTheChinesePage() {
        val language = SayKitBridge.getCurrentLanguage()
        try {
            SayKitBridge.overrideSystemLanguage("zh")
            assertEquals("https://publisher.example/privacy-policy-cn", SayKitBridge.getPrivacyPolicyLink())
        } finally {
            SayKitBridge.overrideSystemLanguage(language)
        }
    }

    // init
    @Test
    fun theStartOpensTheSessionTheGameGetsAndRecordsTheLaunch() {
        waitFor("the start's last step") { ServiceLocator.initializer.value.initDoneFlow.value == true }
        val prefs = ServiceLocator.sharedPreferences.value
        // Opened by the start itself (the game has not asked for it), and kept for the next launch.
        val session = (ServiceLocator.sessionIdProvider.value as SessionTracker).sessionId
        assertEquals(16, session.length)
        assertEquals(session, prefs.getString("SAYKIT_LAST_SESSION", null))
        assertTrue(prefs.contains("SAYKIT_LAST_TIMESTAMP"))
    }

    // events
    /** The events the backend stored for the game's app key that the test's own values pick. */
    private fun sent(count: Int, pick: (Map<String, Any?>) -> Boolean): List<Map<String, Any?>> {
        waitFor("$count events sent") { AnalyticsBackend.events("demo").count(pick) >= count }
        return AnalyticsBackend.events("demo").filter(pick)
    }

    @Test
    fun aCompletedLevelReachesTheBackendWithItsLevelAndScore() {
        SayKitBridge.trackLevelStarted(4, 0, 1, "bridge-level", null, null, "menu")
        SayKitBridge.trackLevelCompleted(4, 120, 1, "bridge-level", null, "t", "menu")
        val done = sent(1) { it["event"] == "level_completed" && it["extra"] == "bridge-level" }.single()
        assertEquals(listOf(4L, 120L, 1L, "t", "menu"), listOf(done["level"], done["param2"], done["param3"], done["tag"], done["context"]))
    }

    @Test
    fun aCustomGameEventReachesTheBackendWithItsValues() {
        val played = SayKitBridge.getPlayingTime()
        Thread.sleep(1100)
        SayKitBridge.trackEvent("bridge_boss", 1, 2, 3, 4, "a", "b", "tag", "cave")
        val got = sent(1) { it["event"] == "bridge_boss" }.single()
        assertEquals(listOf(1L, 2L, 3L, "a", "b", "tag", "cave"), listOf("param1", "param2", "param3", "extra", "extra2", "tag", "context").map { got[it] })
        // The game's session, its segment (the init config's overrideAnalyticSegment) and its play time up to now.
        assertEquals(SayKitBridge.getSessionId(), got["session"])
        assertTrue(got["version"].toString().endsWith(".3"))
        assertTrue((got["ptime"] as Long) > played)
    }

    @Test
    fun eventsTrackedInARowAreStoredBatchedAndSentInOrder() {
        for (i in 1..7) SayKitBridge.trackScreen("bridge_screen", i, null)
        val got = sent(7) { it["extra"] == "bridge_screen" }.sortedBy { it["sequence"] as Long }
        assertEquals((1L..7L).toList(), got.map { it["param1"] })
    }

    @Test
    fun theStartsOwnEventsReachTheBackend() {
        // The start logs through its stats log (the container's logger), which hands them to the analytics events.
        val start = sent(1) { it["event"] == "app_start" }.single()
        assertEquals(SayKitBridge.getSdkVersionCode().toLong(), start["param1"])
        sent(1) { it["event"] == "sk_start" }
    }

    @Test
    fun thePlayerIdReachesTheBackend() {
        SayKitBridge.setPlayerId("bridge-player")
        sent(1) { it["event"] == "update_player_id" && it["extra"] == "bridge-player" }
    }

    @Test
    fun anInAppOfferReachesTheBackendWithItsPlace() {
        SayKitBridge.trackInAppOffer("bridge.starter", "Starter")
        assertEquals("Starter", sent(1) { it["event"] == "inapp_offer" && it["extra"] == "bridge.starter" }.single()["extra2"])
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
        val offerwall = Robolectric.buildActivity(OfferwallActivity::class.java, screen).setup()
        // No full-screen ad covers the offerwall.
        waitFor("interstitial loaded") { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        assertFalse(SayKitBridge.showInterstitial("level_end", 0))
        offerwall.pause().stop().destroy()
        assertTrue(SayKitBridge.showInterstitial("level_end", 0))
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
    fun theWebShopTheGameOpensWithoutAContextOpensInTheContextItSet() {
        BackendServer.put("saypay/demo/products.json", """["gems_100"]""".toByteArray())
        waitFor("web shop in step") { ServiceLocator.billingManager.value.restored }
        // The parameters the test above sets too: the SDK is shared between the tests.
        SayKitBridge.setWebShopParams("player1", "menu")
        val store = ServiceLocator.billingEnvironment.value.productStore as SayPayBillingImpl
        waitFor("parameters kept") { store.webShop == WebShopParams("player1", "menu") }
        val sessions = BackendServer.received("webshop.session").size
        SayKitBridge.showWebShop(null, null)
        waitFor("session") { BackendServer.received("webshop.session").size > sessions }
        val session = JsonParser.parseString(String(java.util.Base64.getDecoder().decode(BackendServer.received("webshop.session").last().bodyText().trim()))).asJsonObject
        assertEquals(listOf("player1", "menu"), listOf(session["external_id"].asString, session["context"].asString))
    }

    @Test
    fun aWebShopLoginLinkOpensTheWebShop() {
        BackendServer.put("saypay/demo/products.json", """["gems_100"]""".toByteArray())
        waitFor("web shop in step") { ServiceLocator.billingManager.value.restored }
        val sessions = BackendServer.received("webshop.session").size
        Robolectric.buildActivity(GameActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mygame://webshop?state=login&token=t1"))).setup()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val opened = mutableListOf<String?>()
        waitFor("web shop") {
            (generateSequence { shadowOf(app).nextStartedActivity } + openedFromTheApplication()).forEach { opened += it.dataString }
            opened.any { it?.startsWith("https://api.webshop.example/shop/") == true }
        }
        assertEquals(sessions + 1, BackendServer.received("webshop.session").size)
        assertEquals(0, received("onDeepLinkReceived").count { it[1].toString().contains("webshop") })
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

    /** The product as the store describes it (Play's product details do not come under Robolectric). */
    private val gems = object : ProductInfo2 {
        override val id = "gems_100"
        override val type = ProductType2.Consumable
        override val name = "100 gems"
        override val price = Price(0.99f, "USD", "$0.99")
    }

    @Test
    fun aCheckoutsLinkBackDeliversAPaidPurchaseThatTheGameAcceptsAndAnUnpaidOneFails() {
        val paid = checkoutInTheBrowser(BillingPurchaseMetadata(), pay = true).result as BillingRequest
        assertEquals("gems_100", paid.productId)
        assertEquals(PaymentStore.SayPay, paid.store)
        // The game accepts it: the web shop acknowledges it and it is restored from then on.
        SayKitBridge.acceptProduct(com.google.gson.Gson().toJson(PurchaseMapper.toRecord(paid)))
        waitFor("acknowledged") { BackendServer.file("saypay/acknowledged/${paid.purchaseToken}") != null }
        assertEquals("not paid", checkoutInTheBrowser(BillingPurchaseMetadata(), pay = false).error!!.message)
    }

    /** A SayPay checkout of gems paid (or not) in the browser, as the player comes back with the page's link. */
    private fun checkoutInTheBrowser(metadata: BillingPurchaseMetadata, pay: Boolean): BillingResponse {
        BackendServer.put("saypay/demo/products.json", """["gems_100"]""".toByteArray())
        val store = ServiceLocator.billingEnvironment.value.productStore as SayPayBillingImpl
        val tracker = ServiceLocator.gameActivityTracker.value
        val game = tracker.currentActivity.value!!
        val purchase = store.deps.scope.async { store.checkout(gems, metadata, inBrowser = true) }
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

    /**
     * A web shop purchase the game accepts is tracked as paid off the store: iap_saypay with its
     * attempt and the offer and placement it was bought for, and iap_sdk_event as offstorePayment.
     */
    @Test
    fun aWebShopPurchaseTheGameAcceptsIsTrackedAsPaidOffTheStore() {
        val paid = checkoutInTheBrowser(BillingPurchaseMetadata("gems_offer", "shop_tab"), pay = true).result as BillingRequest
        SayKitBridge.acceptProduct(com.google.gson.Gson().toJson(PurchaseMapper.toRecord(paid)))
        val tracked = sent(1) { it["event"] == "iap_saypay" && (it["extra"] as String).contains(paid.purchaseToken!!) }.single()
        val payload = com.google.gson.JsonParser.parseString(tracked["extra"] as String).asJsonObject
        assertEquals(listOf("gems_100", paid.transactionId, "gems_offer", "shop_tab"), listOf("product_id", "transaction_id", "gs_offer", "placement").map { payload[it].asString })
        val general = sent(1) { it["event"] == "iap_sdk_event" && (it["extra"] as String).contains(paid.transactionId!!) }.single()
        assertTrue(com.google.gson.JsonParser.parseString(general["extra"] as String).asJsonObject["offstorePayment"].asBoolean)
    }

    /**
     * The web shop's link back after a purchase in its own page: while no purchase is under way, the
     * SDK asks the store for the bought products the game has not accepted, to tell the game of them.
     * Robolectric has no store, so the query's failure is what reaches the backend.
     */
    @Test
    fun aWebShopPurchaseLinkThatReopensTheGameAsksTheStoreForTheProductsNotAcceptedYet() {
        waitFor("billing started") { ServiceLocator.billingManager.value.enabledFlow.value }
        fun queries() = AnalyticsBackend.events("demo").count { it["event"] == "sk_iap_error" && "(queryNonConfirmedPurchases" in it["extra2"].toString() }
        val before = queries()
        Robolectric.buildActivity(GameActivity::class.java).setup().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mygame://webshop?state=purchase&order_id=o1")))
        waitFor("the store asked") { queries() > before }
    }

    /**
     * A purchase paid in the web shop's own page that the game has not accepted: its link back tells
     * the game that a bought product waits, getNonConfirmedProducts lists it beside Play's (none
     * under Robolectric), and the game accepts it.
     */
    @Test
    fun aWebShopPurchaseNotAcceptedYetReachesTheGameWhichAcceptsIt() {
        waitFor("billing started") { ServiceLocator.billingManager.value.enabledFlow.value }
        BackendServer.put("saypay/demo/products.json", """["gems_100"]""".toByteArray())
        val verify = "https://pay.vendor.example/api/v1/checkout/verify?attempt_id=shop-nc1&product_id=gems_100&appkey=demo&price=4.99&currency=EUR"
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(verify).build()).execute().close()
        WebShopBackend.pay("shop-nc1")
        val told = received("onNonConfirmedPurchaseReceived").size
        Robolectric.buildActivity(GameActivity::class.java).setup().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mygame://webshop?state=purchase&order_id=shop-nc1")))
        awaitCallback("onNonConfirmedPurchaseReceived", told + 1)
        val asked = received("nonConfirmed").size
        SayKitBridge.getNonConfirmedProducts(stringCallback("nonConfirmed"))
        val products = com.google.gson.JsonParser.parseString(awaitCallback("nonConfirmed", asked + 1)[1] as String).asJsonArray
        val bought = products.map { it.asJsonObject }.single { it["purchaseToken"]?.asString == "shop-nc1" }
        assertEquals(listOf("gems_100", "tx-shop-nc1"), listOf(bought["productId"].asString, bought["transactionId"].asString))
        SayKitBridge.acceptProduct(bought.toString())
        waitFor("acknowledged") { BackendServer.file("saypay/acknowledged/shop-nc1") != null }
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

    // promo2
    @Test
    fun theTrackLevelTheGameSetsIsTheLevelItsEventsCarry() {
        val settings = ServiceLocator.storage.value as pellevan.saykit.core.AnalyticsSettings
        val before = settings.analyticLevel
        try {
            SayKitBridge.overrideTrackLevel(37)
            waitFor("level set") { settings.analyticLevel == 37 }
            SayKitBridge.trackEvent("bridge_debug", 0, 0, 0, 0, null, null, null, null)
            assertEquals(37L, sent(1) { it["event"] == "bridge_debug" }.single()["level"])
        } finally {
            SayKitBridge.overrideTrackLevel(before)
        }
    }

    @Test
    fun theCatalogueShownForAPlacementReachesTheGame() {
        waitFor("start finished") { ServiceLocator.initializer.value.initDoneFlow.value == true }
        SayKitBridge.showSayCatalogue("menu", null)
        // Started from the SDK's context: this test's application, or the sandbox's first one.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = null
        waitFor("catalogue screen") {
            intent = (generateSequence { shadowOf(app).nextStartedActivity } + openedFromTheApplication()).firstOrNull { it.component?.className == pellevan.shared.activity.PelleVanCatalogueActivity::class.java.name }
            intent != null
        }
        val screen = Robolectric.buildActivity(pellevan.shared.activity.PelleVanCatalogueActivity::class.java, intent).setup().get()
        val page = screen.findViewById<ViewGroup>(pellevan.shared.R.id.sg_web_view_container).getChildAt(0) as android.webkit.WebView
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("https://web-catalog.example/?appkey=demo"))
        // Robolectric's WebView loads nothing: its client hears the page finish as a real one's would.
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        assertEquals("menu", awaitCallback("onSayCatalogueShown")[1])
        sent(1) { it["event"] == "catalogue_open" && it["extra"] == "menu" }
        screen.finish()
        // A blank placement is refused: reported, and the game goes on.
        SayKitBridge.showSayCatalogue("", null)
        sent(1) { it["event"] == "sk_exception" && it["extra"] == "[SayCatalogueManager][show]" }
    }

    /**
     * Puts the server's remote config in force with the given units in a format's waterfall (rew_l or
     * int_l, which the SDK reads as loaders) and the runtime values given.
     */
    private fun adUnits(waterfall: String, loaders: (pellevan.saykit.core.RemoteConfig) -> List<pellevan.saykit.core.MediationConfig>?, ids: List<String>, runtime: Map<String, Int> = emptyMap()) {
        val config = JsonParser.parseString(String(BackendServer.file("config/demo.json")!!)).asJsonObject
        config.getAsJsonObject("ads_settings").add(waterfall, JsonParser.parseString(ids.joinToString(",", "[", "]") { """{"id":"$it","mt":1}""" }))
        for ((key, value) in runtime) config.getAsJsonObject("runtime").addProperty(key, value)
        BackendServer.put("config/demo.json", config.toString().toByteArray())
        RemoteConfigState.lastUpdateRequestSeconds = 0
        assertTrue(SayKitBridge.requestRemoteConfigUpdate())
        waitFor("$waterfall units $ids, $runtime") {
            loaders(ServiceLocator.container.value.remoteConfig.ads_settings)?.map { it.id } == ids &&
                RemoteConfigManager.currentConfig.runtime.track_ad_relaunch_time == (runtime["track_ad_relaunch_time"] ?: 1500)
        }
        RemoteConfigState.lastUpdateRequestSeconds = 0
    }

    private fun rewardedUnits(vararg ids: String) = adUnits("rew_l", { it.rewardedBaseLoaders }, ids.toList())

    private fun interstitialConfig(runtime: Map<String, Int>, vararg ids: String) = adUnits("int_l", { it.interstitialBaseLoaders }, ids.toList(), runtime)

    /** A MAX unit whose waterfall (on MAX's side) holds the cross-promo network, through its adapter, with an ad for the placement. */
    private fun crossPromoUnit(unit: String, placement: String) {
        pellevan.saykit.core.holdCrossPromoAd(ServiceLocator.context.value, unit, placement)
        pellevan.saykit.core.giveFreeStorage()
    }

    @Test
    fun aRewardedAdOfTheCrossPromoNetworkShowsThroughItsMaxAdapter() {
        val demo = BackendServer.file("config/demo.json")!!
        crossPromoUnit("promo-rew", "bonus")
        try {
            // The ad in hand goes first; the next one comes from the config's new unit.
            waitFor("rewarded loaded") { SayKitBridge.isRewardedAvailable("chest") }
            val closed = received("onRewardedClosed").size
            rewardedUnits("promo-rew")
            assertTrue(SayKitBridge.showRewarded("chest"))
            awaitCallback("onRewardedClosed", closed + 1)
            // Shown once loaded and a second after the last show (the SDK's least time between shows).
            waitFor("cross-promo ad shown") { SayKitBridge.showRewarded("chest") }
            val screen = Robolectric.buildActivity(pellevan.saypromo.platform.AdActivity::class.java, started(pellevan.saypromo.platform.AdActivity::class.java)).setup().get()
            rewardedUnits("rew-m")
            val page = shadowOf(screen.findViewById<android.webkit.WebView>(pellevan.saypromo.SayPromoResources.Id.sp_web_player))
                .getJavascriptInterface("SayPromo") as pellevan.saypromo.web.WebPlayerJavaScriptInterface
            page.onClose()
            assertEquals(true, awaitCallback("onRewardedClosed", closed + 2)[1])
        } finally {
            BackendServer.put("config/demo.json", demo)
            rewardedUnits("rew-m")
        }
    }

    /** An interstitial on screen while the player left the game and closed soon after the return is reported as a relaunch. */
    @Test
    fun anInterstitialClosedSoonAfterTheGameCameBackIsReportedAsARelaunch() {
        val demo = BackendServer.file("config/demo.json")!!
        // An interstitial unit of the cross-promo network, whose ad stays on screen until its page closes it.
        crossPromoUnit("promo-int", "relaunch")
        // The app's androidx.startup provider starts ProcessLifecycleOwner, which then moves with the
        // activities; Robolectric starts no provider (and the manifest names no lifecycle initializer),
        // so the test moves the process lifecycle the SDK observes.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val window = mapOf("track_ad_relaunch_time" to 60_000, "track_ad_max_active_sec" to 60)
        val marker = (ServiceLocator.adManager.value.dependencies as AdManagerHostImpl).fullscreenContext.adMarker()
        // The cross-promo ad while on screen, closed at the end if the test stops before closing it.
        var shown: pellevan.saypromo.web.WebPlayerJavaScriptInterface? = null
        try {
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            waitFor("interstitial loaded") { SayKitBridge.isInterstitialAvailable("level_end", 0) }
            val closed = received("onInterstitialClosed").size
            interstitialConfig(window, "promo-int")
            assertTrue(SayKitBridge.showInterstitial("level_end", 0))
            awaitCallback("onInterstitialClosed", closed + 1)
            val displayed = received("onAdDisplayed").size
            waitFor("cross-promo interstitial shown") { SayKitBridge.showInterstitial("level_end", 0) }
            val screen = Robolectric.buildActivity(pellevan.saypromo.platform.AdActivity::class.java, started(pellevan.saypromo.platform.AdActivity::class.java)).setup().get()
            val page = shadowOf(screen.findViewById<android.webkit.WebView>(pellevan.saypromo.SayPromoResources.Id.sp_web_player))
                .getJavascriptInterface("SayPromo") as pellevan.saypromo.web.WebPlayerJavaScriptInterface
            shown = page
            awaitCallback("onAdDisplayed", displayed + 1)
            // The tracker follows the flag with two collectors, and one that has not seen the move to the
            // background yet takes a quick return as no move: the player leaves and comes back until the
            // tracker has seen the return.
            for (attempt in 1..5) {
                process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                waitFor("in the background") { marker.pendingDisplay?.wentBackground == true }
                fun runFor(ms: Long, until: () -> Boolean = { false }) {
                    val end = System.currentTimeMillis() + ms
                    while (!until() && System.currentTimeMillis() < end) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                        Thread.sleep(10)
                    }
                }
                runFor(300)
                process.handleLifecycleEvent(Lifecycle.Event.ON_START)
                runFor(3000) { marker.pendingDisplay?.foregroundAt != null }
                if (marker.pendingDisplay?.foregroundAt != null) break
            }
            waitFor("back in the foreground") { marker.pendingDisplay?.foregroundAt != null }
            // The next interstitial comes from the usual unit.
            interstitialConfig(window, "inter-m")
            page.onClose()
            shown = null
            awaitCallback("onInterstitialClosed", closed + 2)
            val relaunch = sent(1) { it["event"] == "sk_ad_relaunch" && "promo-int" in it["extra"].toString() }.single()
            assertEquals("hidden", JsonParser.parseString(relaunch["extra2"].toString()).asJsonObject["reason"].asString)
        } finally {
            shown?.onClose()
            BackendServer.put("config/demo.json", demo)
            interstitialConfig(emptyMap(), "inter-m")
        }
    }

    // s4-init
    /** The live updates ask the server at the launch, then when the timer ends; the commands they get are run once and stored. */
    @Test
    fun liveUpdatesAskAtTheLaunchAndOnTheTimerAndStoreTheCommandsRun() {
        fun pings(kind: String) = BackendServer.received("live.ping").filter { it.param("kind") == kind }
        waitFor("launch ping") { pings("launch").isNotEmpty() }
        val appKey = pings("launch")[0].param("appKey")
        BackendServer.put("live/$appKey.json", """{"config":{"enabled":1,"timer":1},"commands":[{"kind":"fire_event","pstr":"level_up","hash":"h1"}]}""".toByteArray())
        val before = pings("timer").size
        // The timer's end; the answer sets the timer to 1 s, so another timer ping follows by itself.
        kotlinx.coroutines.runBlocking { ServiceLocator.liveUpdates.value.updateSignal.emit(Unit) }
        waitFor("two timer pings") { pings("timer").size >= before + 2 }
        val stored = java.io.File(ServiceLocator.context.value.filesDir, "saykit/conversions.json")
        waitFor("stored state") { stored.isFile && JsonParser.parseString(stored.readText()).toString() == """{"config":{"timer":1},"commandHashes":["h1"]}""" }
    }

    // s4-adblock
    @Test
    fun theStartsEnvironmentCheckReportsTheWrongSignatureToTheBackend() {
        val environment = JsonParser.parseString(sent(1) { it["event"] == "sk_environment" }.first()["extra"] as String).asJsonObject
        assertEquals(ServiceLocator.context.value.packageName, environment["package_name"].asString)
        // Robolectric's package has no signing certificate to match the app's listed one: a mismatch.
        assertTrue(environment["signature"].asJsonArray.isEmpty)
        assertFalse(environment["signature_status"].asString in listOf("valid", "not configured"))
    }

    // s5-billing
    /** The checkout opens the SayPay purchase screen on the checkout page; the page's result settles the purchase. */
    @Test
    fun aCheckoutOpensTheSayPayPurchaseScreenWhosePageSettlesIt() {
        BackendServer.put("saypay/demo/products.json", """["gems_100"]""".toByteArray())
        val store = ServiceLocator.billingEnvironment.value.productStore as SayPayBillingImpl
        val game = ServiceLocator.gameActivityTracker.value.currentActivity.value!!
        val purchase = store.deps.scope.async { store.checkout(gems, BillingPurchaseMetadata()) }
        var screen: Intent? = null
        waitFor("purchase screen") { screen = shadowOf(game).nextStartedActivity; screen != null }
        val activity = Robolectric.buildActivity(pellevan.saykit.feature.purchase.saypay.ui.activity.SayPayPurchaseActivity::class.java, screen).setup().get()
        assertTrue(shadowOf(activity.binding.webView.value).lastLoadedUrl!!.startsWith("https://pay.vendor.example/"))
        activity.onPurchaseResult("""{"result":"cancel"}""")
        waitFor("purchase") { purchase.isCompleted }
        assertEquals(pellevan.saykit.core.ErrorCode.Canceled, runBlocking { purchase.await() }.error!!.code)
    }

    /** A purchase the backend verified is tracked to the services (Adjust, Firebase, Facebook) and remembered as tracked. */
    @Test
    fun aVerifiedPurchaseIsTrackedAndRememberedAsTracked() {
        val retrier = ServiceLocator.billingEnvironment.value.getPurchaseApi() as pellevan.saykit.core.FailedConfirmationRetrier
        val purchase = com.android.billingclient.api.Purchase("""{"orderId":"GPA.1","productId":"gems_100","purchaseToken":"tok1","purchaseState":1}""", "")
        val analytics = retrier.dependencies.billingStorage.delegate.purchaseAnalyticsDao
        assertEquals(null, runBlocking { analytics.query("tok1") })
        runBlocking { retrier.trackVerifiedPurchase(purchase, gems, pellevan.saykit.core.BillingValidationResponse(true, null)) }
        assertTrue(runBlocking { analytics.query("tok1") }!!.isTrackedToServices)
        sent(1) { it["event"] == "iap_sdk_event" && (it["extra"] as String).contains("GPA.1") }
    }

    // job 10: ad-block detection from the start
    @Test
    fun aStudioHostTheResolverAnswersAsBlockedTurnsTheNetworkClientsDetectorToAdBlock() {
        standin.backend.DnsBackend.hold("ads.studio.example", "0.0.0.0")
        // Private DNS on the device's network (a suspicious device), its DNS server the stand-in resolver.
        val app = ServiceLocator.context.value
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setLinkProperties(connectDeviceNetwork(app),
            android.net.LinkProperties().apply { addDnsServer(java.net.InetAddress.getByName("1.1.1.1")); setUsePrivateDns(true) })
        val detector = (ServiceLocator.container.value.networkClient as pellevan.saykit.core.NetworkClientImpl).getAdBlockDetector()
        // The failure a request to the host meets: the system resolver does not know it.
        val failure = runCatching { java.net.InetAddress.getByName("ads.studio.example") }.exceptionOrNull()!!
        runBlocking { detector.scheduleCheck("ads.studio.example", failure) }
        waitFor("AdBlock verdict") { runBlocking { detector.getStatus() } == pellevan.saykit.core.AdBlockMode.AdBlock }
    }

    // start parts
    /** The start reads the impression log back and keeps it, its first start set (0 until the log is loaded). */
    @Test
    fun theStartLoadsTheImpressionLog() {
        waitFor("the start's last step") { ServiceLocator.initializer.value.initDoneFlow.value == true }
        val stored = JsonParser.parseString(pellevan.saykit.core.ImpressionLogManager.impressionsFile.readText()).asJsonObject
        assertTrue(stored["FirstStartTimestamp"].asInt > 0)
    }

    /** Where the config asks for it, the start's update popup shows in the game and its button opens the store. */
    @Test
    fun theUpdatePopupTheConfigAsksForOpensTheStore() {
        val runtime = ServiceLocator.initializer.value.remoteConfig().config.runtime
        runtime.show_app_update_popup = 1
        try {
            runBlocking { ServiceLocator.initializer.value.appUpdateManager().init() }
        } finally {
            runtime.show_app_update_popup = 0
        }
        waitFor("update popup") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.sk_app_update_button) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sk_app_update_button).performClick()
        waitFor("store page") { shadowOf(ServiceLocator.gameActivityTracker.value.currentActivity.value!!).nextStartedActivity?.data?.scheme == "market" }
    }

    /**
     * With the game's attributionConfigUpdate on, the attribution job posts Adjust's attribution with the
     * Play install referrer to the attribution server; its answer (reloadConfig 1 for a new attribution)
     * ends the wait and reloads the remote config.
     */
    @Test
    fun theAttributionServersAnswerEndsTheWaitAndReloadsTheConfig() {
        fun posted() = BackendServer.received("attribution.request")
        val initializer = ServiceLocator.initializer.value
        val settings = ServiceLocator.storage.value as pellevan.saykit.core.SayKitAnalyticsSettings
        val game = ServiceLocator.configHolder.config
        val level = settings.analyticLevel
        pellevan.saykit.core.installPlayStore(sdk(), "utm_source=promo")
        try {
            runBlocking { initializer.installReferrer().start() }
            waitFor("install referrer") { ServiceLocator.installReferrer.value.installReferrer != null }
            // Adjust started (as in attributionIsInProgressUntilAnAttributionIsStored); its stored attribution
            // means the start's own attribution step is past reading the game's config.
            Robolectric.setupContentProvider(com.adjust.sdk.SystemLifecycleContentProvider::class.java)
            Robolectric.buildActivity(GameActivity::class.java).setup()
            waitFor("Adjust's attribution") { JsonParser.parseString(SayKitBridge.getAttributionData()).asJsonObject["status"].asString == "ready" }
            ServiceLocator.configHolder.config = game.run { pellevan.saykit.SayKitConfig(true, customNotificationRequest, disableAutoBanner, disableAutoBannerTimeouts,
                disableBanner, disableInterstitial, enableSmartInterstitials, disablePurchaseValidation, disableBilling, facebookAutoLoggingEnabled, playerId, overrideAnalyticSegment) }
            settings.analyticLevel = 0
            val configs = BackendServer.received("config.request").size
            runBlocking { initializer.attributionManager().init() }
            waitFor("attribution request") { posted().isNotEmpty() }
            val body = JsonParser.parseString(posted().single().bodyText()).asJsonObject
            assertEquals(listOf("utm_source=promo", "1"), listOf(body["install_referrer"].asString, body["attempt"].asString))
            waitFor("config reloaded") { BackendServer.received("config.request").size > configs }
            // The wait is over: no second attempt follows (the loop would ask again each second).
            val end = System.currentTimeMillis() + 3000
            waitFor("3 s") { System.currentTimeMillis() > end }
            assertEquals(1, posted().size)
        } finally {
            ServiceLocator.configHolder.config = game
            settings.analyticLevel = level
            ServiceLocator.installReferrer.value.installReferrer = null
        }
    }

    // joins
    /** The start's localization request carries the request's common fields (RequestParamsBuilder) besides the language. */
    @Test
    fun theLocalizationRequestCarriesTheDeviceTheSdkAndTheSession() {
        waitFor("localization request") { BackendServer.received("localization.request").isNotEmpty() }
        val body = JsonParser.parseString(BackendServer.received("localization.request").last().bodyText()).asJsonObject
        assertEquals(ServiceLocator.deviceId.value.value, body["device_id"].asString)
        assertEquals(SayKitBridge.getSdkVersionName(), body["saykit"].asString)
        assertEquals(16, body["session_id"].asString.length)
    }
}
