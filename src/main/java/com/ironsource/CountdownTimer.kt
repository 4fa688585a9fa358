package com.ironsource

import android.os.Handler
import android.os.Looper

/**
 * Counts down [durationMillis] on the main looper and then runs the finish action once; [stop]
 * drops a countdown that has not finished yet. Starting again restarts the countdown.
 */
class CountdownTimer(private val durationMillis: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun start(onFinish: () -> Unit) {
        stop()
        val finish = Runnable {
            pending = null
            onFinish()
        }
        pending = finish
        handler.postDelayed(finish, durationMillis)
    }

    fun stop() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
