package game

import android.os.Looper
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridge
import standin.backend.BackendServer

/**
 * The game's side from the start, run under Robolectric (see the README's start command): the
 * stand-in backend is started, the game's activity is created, the game sets its callback, starts
 * the SDK with a config JSON (system property initConfig, environment parameters initEnv), waits for
 * init, then makes the bridge calls of the system property calls and prints each return value and
 * each callback. After each call it lets the SDK run for settleMs milliseconds (default 2000) so
 * that callbacks can arrive.
 */
@RunWith(RobolectricTestRunner::class)
class Game {
    private val settleMs = System.getProperty("settleMs")?.toLongOrNull() ?: 2000L

    @Test
    fun play() {
        Console.line("stand-in backend on 127.0.0.1:${BackendServer.start()}")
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
            if (words == listOf("list")) calls.list() else calls.call(words)
            run(settleMs) { false }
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
