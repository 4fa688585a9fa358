package pellevan.saykit.core

import Cf.N_2
import Cf.y_2
import android.content.res.AssetManager

internal class AssetReadCoroutine(
    private val owner: AssetOwner,
    private val assetName: String,
) {
    suspend fun invokeSuspend(): Any? {
        // ACCESS_BUFFER asks for the whole asset to be read into memory. A missing asset name
        // throws here.
        val inputStream = owner.contextHolder.context.assets.open(assetName, AssetManager.ACCESS_BUFFER)
        val source: N_2 = y_2.j(inputStream)
        return BufferedSourceReader.read(source)
    }
}
