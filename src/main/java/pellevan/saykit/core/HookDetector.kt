/*
 * Checks whether known hooking frameworks are present, first by looking for their files at fixed
 * paths, then by scanning this process's memory-map lines for their names. detect runs both checks
 * under a mutex on the IO context and stores the resulting HookStatus in result. The first match
 * wins and is reported as a framework name plus a source tag prefixed with file: or maps:.
 */
package pellevan.saykit.core

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class HookDetector(
    delegate: CoroutineContextProvider
) : HookDetection, CoroutineContextProvider by delegate {

    private val mutex = Mutex()
    private var result: HookStatus? = null

    /**
     * The mutex only makes calls run one at a time; each call still scans again rather than
     * returning the stored result.
     */
    suspend fun detect(): HookStatus = mutex.withLock {
        withContext(coroutineContexts.io) {
            val hit = findInstalledFileHook() ?: scanProcMaps()
            HookStatus(hit != null, hit?.first, hit?.second).also { result = it }
        }
    }

    private fun findInstalledFileHook(): Pair<String, String>? {
        suspiciousFilePaths.forEach { (name, paths) ->
            paths.firstOrNull { File(it).exists() }?.let { return name to "file:$it" }
        }
        return null
    }

    private fun scanProcMaps(): Pair<String, String>? {
        return runCatching {
            // Any failure opening or reading the maps file is swallowed by runCatching and treated
            // as no match.
            BufferedReader(InputStreamReader(FileInputStream(File("/proc/self/maps")), Charsets.UTF_8), 8192).use { reader ->
                reader.lineSequence().firstNotNullOfOrNull { matchMapsLine(it) }
            }
        }.getOrNull()
    }

    private fun matchMapsLine(line: String): Pair<String, String>? {
        val lower = line.lowercase()
        suspiciousMapsNames.forEach { (name, needles) ->
            needles.firstOrNull { lower.contains(it) }?.let { return name to "maps:$it" }
        }
        return null
    }

    companion object {
        private val suspiciousFilePaths = listOf(
            "frida" to listOf(
                "/data/local/tmp/frida-server",
                "/data/local/tmp/re.frida.server",
            ),
            "lsposed" to listOf(
                "/data/adb/lspd/lspd",
            ),
            "edxposed" to listOf(
                "/data/adb/edxp/framework/edconfig.jar",
            ),
            "xposed" to listOf(
                "/system/framework/XposedBridge.jar",
                "/system/lib/libxposed_art.so",
            ),
        )

        /**
         * Names are tried in list order, so a line containing edxposed reports edxposed, not
         * xposed, even though it also contains xposed.
         */
        private val suspiciousMapsNames = listOf(
            "frida" to listOf("frida"),
            "lsposed" to listOf("lsposed", "lsp"),
            "edxposed" to listOf("edxposed", "edxp"),
            "xposed" to listOf("xposed"),
        )
    }
}
