package pellevan.saykit.core

import java.io.File

/**
 * Directories of the SDK's own files.
 */
interface FileDirectories {
    val localizationsDir: File
}
