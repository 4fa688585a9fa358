package pellevan.saykit.core

import android.os.Build
import java.io.File

/**
 * Tells whether the device looks rooted: a build signed with test keys, or an su binary in one of
 * the usual places. The reason names what was found, e.g. "file:/system/xbin/su".
 */
class RootCheckerImpl {
    fun check(): RootStatus {
        val tags = Build.TAGS ?: ""
        if (tags.contains("test-keys")) {
            return RootStatus(true, "tags:$tags")
        }
        SU_PATHS.firstOrNull { File(it).exists() }?.let { return RootStatus(true, "file:$it") }
        return RootStatus(false, null)
    }

    private companion object {
        val SU_PATHS = listOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sd/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/su/bin/su",
        )
    }
}
