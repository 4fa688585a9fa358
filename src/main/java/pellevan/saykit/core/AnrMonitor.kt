package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Watches the main thread for hangs longer than timeout, of the kind type names (null: the kind the
 * config named is unknown).
 */
fun interface AnrMonitor {
    fun start(timeout: Duration, type: AnrServiceType?)
}
