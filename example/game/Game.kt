package game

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
import pellevan.saykit.core.connectDeviceNetwork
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
 */
@RunWith(RobolectricTestRunner::class)
class Game {
    private val settleMs = System.getProperty("settleMs")?.toLongOrNull() ?: 2000L

    @Test
    fun play() {
        Console.line("stand-in backend on 127.0.0.1:${BackendServer.start()}")
        // The device's network, connected and validated as a phone's is, so the SDK sends its events.
        connectDeviceNetwork(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(GameActivity::class.java).setup()
        Console.line("GameActivity created")

        val events = PrintingCallback()
        SayKitBridge.setCallback(events)
        val config = System.getProperty("initConfig") ?: "{}"
        val environment = System.getProperty("initEnv") ?: "{}"
        BridgeCalls(events).call(listOf("initIfNeeded", config, environment))
        val initTimeout = System.getProperty("initTimeoutMs")?.toLongOrNull() ?: 30000L
        run(initTimeout) { events.initStateNumber == 7 }
        Console.line(if (events.initStateNumber == 7) "init done" else "init not done after $initTimeout ms")

        val calls = BridgeCalls(events)
        for (words in BridgeCalls.parse(System.getProperty("calls") ?: "")) {
            when (words) {
                listOf("list") -> calls.list()
                listOf("serverEvents") -> serverEvents()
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
            Thread.sleep(10)
        }
    }
}
