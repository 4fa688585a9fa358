package pellevan.saykit.core

import pellevan.saykit.SayKitConfig

/**
 * The game's config of this run (the one the game passed to initIfNeeded); defaults until then.
 */
class SayKitConfigHolder {
    @Volatile
    var config: SayKitConfig = SayKitConfig()
}
