/*
 * Gives InterstitialLostTracker a logger and the clock that reset reads each start time from.
 */
package pellevan.saykit.core

import pellevan.shared.platform.CurrentDuration

interface InterstitialLostTrackerDependencies {
    val logger: Logger
    val currentDuration: CurrentDuration
}
