/*
 * Waits before one floor load, then loads with the given floor: startDelay applies only to the
 * first floor (index 0), and floorDelay only to later floors.
 */
package pellevan.saykit.core

import kotlinx.coroutines.delay
import pellevan.shared.util.checkIsActive

internal suspend fun FullscreenLoadController.loadNext(config: MediationConfig, floorRequest: AdHandle, floor: Float?) {
    // At index 0 floorDelay is ignored even when set, so with no startDelay the first load starts
    // at once. At index 2 with floorDelay 500, the load waits 500 ms first.
    if (config.startDelay != null && floorIndex == 0) {
        dependencies.logger.logDebug(
            "[AdFullscreenLoadController][$adType][loadNext] Applying startDelay ${config.startDelay} before loader start"
        )
        delay(config.startDelay)
        checkIsActive()
    } else if (config.floorDelay != null && floorIndex > 0) {
        dependencies.logger.logDebug(
            "[AdFullscreenLoadController][$adType][loadNext] Applying floorDelay ${config.floorDelay} before next floor load"
        )
        delay(config.floorDelay)
        checkIsActive()
    }

    loadWithFloor(floorRequest, floor, config)
}
