/*
 * Tests the timer from Timer.DefaultTimerFactory against the main looper's clock. With a 1000 ms
 * duration and a 10 ms period it must call onTimeout exactly once after the duration, never
 * before, and not at all once cancelled.
 */
package com.ironsource

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimerTest {

    private var timeouts = 0
    private val callback = object : Timer.TimerCallback {
        override fun onTimeout() {
            timeouts++
        }
    }

    private fun timer(durationMillis: Long): Timer =
        Timer.DefaultTimerFactory().createTimer(Timer.TimerConfig().apply { setDurationMillis(durationMillis); setPeriodMillis(10) })

    @Test
    fun timesOutOnceWhenTheDurationHasPassed() {
        timer(1000).start(callback)
        // At 999 ms the duration has not passed; the following 5000 ms spans many periods, yet the
        // count must stay at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(0, timeouts)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals(1, timeouts)
    }

    @Test
    fun cancelledTimerNeverTimesOut() {
        val timer = timer(1000)
        timer.start(callback)
        // Cancelled before any looper time passes, so no tick may ever reach the callback.
        timer.cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals(0, timeouts)
    }
}
