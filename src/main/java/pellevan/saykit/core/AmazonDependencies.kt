package pellevan.saykit.core

import android.content.Context

/**
 * What the Amazon APS bidder reads: the app's context, the bidder itself, and where it logs and
 * tracks its bids.
 */
interface AmazonDependencies {
    val logger: Logger
    val analytics: AdEventTracker
    val context: Context
    val sentinel: Sentinel
}
