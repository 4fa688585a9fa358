package pellevan.saykit.core

import kotlin.time.Duration

/** The live updates' timer: the time between two requests, stored as a CacheTimeout. */
internal fun LiveUpdatesTimer(timeout: Duration): CacheTimeout = CacheTimeout(timeout)

/** The timeout itself. */
internal val CacheTimeout.timeoutMillis: Duration get() = value

/** The stored timer config. */
internal val LiveUpdatesData.timerConfig: LiveUpdatesData.Config get() = config
