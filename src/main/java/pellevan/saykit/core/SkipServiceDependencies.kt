package pellevan.saykit.core

import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * What the placement rules (FullscreenSkipService) read: the config in force, the player's state,
 * the played time, when ads were last shown, and where skips are reported.
 */
internal interface SkipServiceDependencies {
    val configProvider: AdConfigProvider
    val logger: Logger
    val network: AdEventTracker
    val eventThrottler: EventThrottler
    val settingsProvider: SayKitSettingsSource
    val deviceIds: AdPlayerState
    val playTimeTracker: PlayTimeTracker
    val timeDiffer: TimeDiffer
    val currentDuration: CurrentDuration
    val analytics: ShowTimeSource
}
