package pellevan.saykit.core

import android.content.Context
import java.io.File

/**
 * The SDK's directory in the app's files: cached configs and localization files live there. It is
 * created by the first write.
 */
class SayKitDirectory(context: Context) : FileDirectories {
    val directory: Lazy<File> = lazy { File(context.filesDir, "saykit") }

    override val localizationsDir: File get() = directory.value

    /** The directory itself (the cached remote config's place). */
    val dir: File get() = directory.value
}
