package pellevan.saykit.core

import kotlin.time.Duration

/**
 * When, and at which player level, each full-screen format was last shown, in this run (Session)
 * or in any run (Global); null before the first show.
 */
interface ShowTimeSource {
    fun getShowTime(adFormat: AdFormat, scope: CacheScope): Duration?

    fun getShowLevel(adFormat: AdFormat, scope: CacheScope): Int?
}
