package pellevan.saykit.core

import android.content.Context

/**
 * Reads files that ship in the app's assets, as UTF-8 text.
 */
class AssetLoader(val deps: Dependencies) : AssetReader, AssetOwner {
    interface Dependencies {
        val context: Context
    }

    override val contextHolder: Dependencies get() = deps

    override suspend fun assetExists(name: String): Boolean = AssetExistsLambda(this, name)()

    override suspend fun readAsset(name: String): String = AssetReadCoroutine(this, name).invokeSuspend() as String
}
