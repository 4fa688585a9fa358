package game

import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridge
import pellevan.saykit.core.ServiceLocator
import pellevan.saykit.core.bindServicesAsAndroid
import pellevan.saykit.core.connectDeviceNetwork
import pellevan.saykit.core.giveFreeStorage
import pellevan.saykit.core.grantNormalPermissions
import pellevan.saykit.core.holdCrossPromoAd
import pellevan.saykit.core.installPlayStore
import pellevan.saykit.core.notificationTap
import pellevan.saykit.core.startManifestProviders
import standin.backend.AnalyticsBackend
import standin.backend.BackendServer

/**
 * The game's side from the start, run under Robolectric (see the README's start command): the
 * stand-in backend is started, the game's activity is created, the game sets its callback, starts
 * the SDK with a config JSON (system property initConfig, environment parameters initEnv), waits for
 * init, then makes the bridge calls of the system property calls and prints each return value and
 * each callback. After each call it lets the SDK run for settleMs milliseconds (default 2000) so
 * that callbacks can arrive. The call word serverEvents prints the analytics events that the stand-in
 * server has received for the app's key so far.
 *
 * Where Robolectric leaves out what a phone does, the start does it: before the game's activity it
 * grants the manifest's normal permissions, starts its providers, installs a Play Store whose install
 * referrer answers installReferrer (default: the app came from no campaign) and gives the storage
 * free space. The activity is launched with the link of the setting link, or the intent of a tapped
 * notification with the link notificationLink; the call words openLink URI and tapNotification URI
 * hand the running activity a new intent. The screens the SDK opens are created (Screens), back
 * closes the one on top. The setting crossPromo (UNIT:PLACEMENT, comma-separated) holds on the
 * stand-in backend a cross-promo ad for the placement, served through MAX's ad unit UNIT.
 */
@RunWith(RobolectricTestRunner::class)
class Game {
    private val settleMs = System.getProperty("settleMs")?.toLongOrNull() ?: 2000L
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val screens by lazy { Screens(app) }

    @Test
    fun play() {
        Console.line("stand-in backend on 127.0.0.1:${BackendServer.start()}")
        // The device's network, connected and validated as a phone's is, so the SDK sends its events.
        connectDeviceNetwork(app)
        // What Android does before the game's first activity, which Robolectric leaves out.
        Console.line("permissions granted: ${grantNormalPermissions(app).joinToString()}")
        bindServicesAsAndroid(app)
        Console.line("providers started: ${startManifestProviders(app).joinToString()}")
        // Play answers an install from no campaign with its organic referrer.
        installPlayStore(app, System.getProperty("installReferrer") ?: "utm_source=google-play&utm_medium=organic")
        giveFreeStorage()
        for (held in System.getProperty("crossPromo")?.split(',').orEmpty()) {
            holdCrossPromoAd(app, held.substringBefore(':'), held.substringAfter(':'))
        }
        val launch = System.getProperty("link")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: System.getProperty("notificationLink")?.let { notificationTap(it) }
        val game = Robolectric.buildActivity(GameActivity::class.java, launch).setup()
        Console.line("GameActivity created${launch?.let { " with $it" } ?: ""}")

        val events = PrintingCallback()
        SayKitBridge.setCallback(events)
        val config = System.getProperty("initConfig") ?: "{}"
        val environment = System.getProperty("initEnv") ?: "{}"
        BridgeCalls(events).call(listOf("initIfNeeded", config, environment))
        val initTimeout = System.getProperty("initTimeoutMs")?.toLongOrNull() ?: 30000L
        run(initTimeout) { events.initStateNumber == 7 }
        Console.line(if (events.initStateNumber == 7) "init done" else "init not done after $initTimeout ms")
        // A launch link reaches the game once the start's last step is done.
        if (launch != null) run(settleMs) { false }

        val calls = BridgeCalls(events)
        for (words in BridgeCalls.parse(System.getProperty("calls") ?: "")) {
            val link = words.getOrNull(1)
            when {
                words == listOf("list") -> calls.list()
                words == listOf("serverEvents") -> serverEvents()
                words == listOf("back") -> Console.line("> back").also { screens.back() }
                words.size == 2 && words[0] == "openLink" -> Console.line("> openLink $link").also {
                    game.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
                words.size <= 2 && words[0] == "tapNotification" -> Console.line("> tapNotification $link").also {
                    game.newIntent(notificationTap(link))
                }
                else -> calls.call(words)
            }
            run(settleMs) { false }
        }
    }

    /**
     * Prints the analytics events the stand-in server has kept for the app key of the manifest, one
     * a line: the event's name and its parameters that are set.
     */
    private fun serverEvents() {
        val key = ServiceLocator.sayKitApiKey.value
        val events = AnalyticsBackend.events(key)
        Console.line("> serverEvents")
        Console.line("  ${events.size} event(s) on the server for $key")
        for (event in events) {
            val params = listOf("param1", "param2", "param3", "level", "tag", "extra", "extra2", "context", "session", "version", "ptime")
                .filter { event[it] != 0L && event[it] != "" }.joinToString(" ") { "$it=${event[it]}" }
            Console.line("  server event ${event["event"]} $params".trimEnd())
        }
    }

    /**
     * Lets the SDK work for up to millis milliseconds or until done: the main looper's clock moves
     * on with the real one, so posted and delayed main-thread work runs beside the SDK's threads.
     */
    private fun run(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            screens.follow()
            Thread.sleep(10)
        }
    }
}
