/*
 * Opens the named asset with buffered access from the owner's context, wraps it as an okio Source
 * and returns what BufferedSourceReader.read yields.
 */
package pellevan.saykit.core

import okio.Source
import okio.source
import android.content.res.AssetManager

internal class AssetReadCoroutine(
    private val owner: AssetOwner,
    private val assetName: String,
) {
    suspend fun invokeSuspend(): Any? {
        val inputStream = owner.contextHolder.context.assets.open(assetName, AssetManager.ACCESS_BUFFER)
        val source: Source = inputStream.source()
        return BufferedSourceReader.read(source)
    }
}
