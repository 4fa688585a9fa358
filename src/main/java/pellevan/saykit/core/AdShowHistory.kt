package pellevan.saykit.core

import kotlin.time.Duration

/**
 * When each full-screen format was last shown. A close is recorded under its format, and an
 * interstitial closed in place of a rewarded ad (showFormat Rewarded) as rewarded.
 */
interface AdShowHistory {
    fun lastShownAt(format: AdFormat): Duration?

    fun onAdClosed(format: AdFormat, showFormat: AdFormat?)
}
