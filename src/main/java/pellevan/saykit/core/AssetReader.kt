package pellevan.saykit.core

/**
 * Reads files that ship in the app's assets.
 */
interface AssetReader {
    suspend fun assetExists(name: String): Boolean

    suspend fun readAsset(name: String): String
}
