package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig

/**
 * The SDK's local config as NotificationPermissionRequest reads it: the LocalConfig the hub
 * holds, whose data is the game's config of this run (the local config, as opposed to the
 * remote one; AttributionManager reads it the same way).
 */
internal typealias LocalConfigImpl = LocalConfig

internal val SayKit.localConfig: LocalConfig get() = ServiceLocator.localConfig.value

internal val LocalConfig.data: SayKitConfig get() = ServiceLocator.configHolder.config
