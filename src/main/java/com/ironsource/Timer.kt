package com.ironsource

interface Timer {

    fun start(callback: TimerCallback)
    fun cancel()

    interface TimerCallback {
        fun onTimeout()
    }

    class TimerConfig {
        /**
         * Both durations stay 0 until their setters are called, so a config passed unchanged to
         * the factory produces a countdown built with a 0 duration.
         */
        private var durationMillis: Long = 0
        private var periodMillis: Long = 0

        fun getPeriodMillis(): Long {
            return periodMillis
        }

        fun getDurationMillis(): Long {
            return durationMillis
        }

        fun setPeriodMillis(value: Long) {
            periodMillis = value
        }

        fun setDurationMillis(value: Long) {
            durationMillis = value
        }
    }

    interface TimerFactory {
        fun createTimer(timerConfig: TimerConfig): Timer
    }

    class DefaultTimerFactory : TimerFactory {
        override fun createTimer(timerConfig: TimerConfig): Timer {
            // Only the duration is read here; the period has no effect on the timer this factory
            // builds.
            val timer = CountdownTimer(timerConfig.getDurationMillis())
            return TimerImpl(timer)
        }
    }

    class TimerImpl(private val timer: CountdownTimer) : Timer {
        override fun start(callback: TimerCallback) {
            // Wraps the callback in a lambda so that CountdownTimer can call onTimeout without
            // depending on the TimerCallback interface.
            timer.start { callback.onTimeout() }
        }

        override fun cancel() {
            // Cancelling simply delegates to the underlying countdown's stop.
            timer.stop()
        }
    }
}
