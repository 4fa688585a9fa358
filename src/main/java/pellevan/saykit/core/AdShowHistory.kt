package pellevan.saykit.core

import kotlin.time.Duration

/**
 * When each full-screen format was last on screen: the start of the show while it runs, its end
 * once it closed. A show is recorded under its format, and an interstitial shown in place of a
 * rewarded ad (showFormat Rewarded) as rewarded too.
 */
interface AdShowHistory {
    fun lastShownAt(format: AdFormat): Duration?

    fun onAdShown(format: AdFormat, showFormat: AdFormat?)

    fun onAdClosed(format: AdFormat, showFormat: AdFormat?)
}
