package pellevan.saykit.core

import pellevan.shared.common.AppInfo

/**
 * The game's version name together with the analytics segment the player is in, e.g. "1.4.2-3"
 * for version 1.4.2 in segment 3. The segment is read at each call, so a config loaded later is
 * seen.
 */
class AppVersionWithSegmentImpl(val dependencies: Dependencies) {
    interface Dependencies {
        val appInfo: AppInfo
        val segment: Int
    }

    fun fullName(): String = "${dependencies.appInfo.version.name}-${dependencies.segment}"
}
