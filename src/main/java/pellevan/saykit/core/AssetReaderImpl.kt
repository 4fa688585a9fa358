package pellevan.saykit.core

import android.content.Context

/**
 * Reads the app's assets as UTF-8 text.
 */
class AssetReaderImpl(private val context: Context) : AssetReader {
    override fun assetExists(name: String): Boolean = context.assets.list("")?.contains(name) == true

    override suspend fun readAsset(name: String): String =
        context.assets.open(name).use { it.readBytes().toString(Charsets.UTF_8) }
}
