/*
 * Returns true if the named asset opens, closing it at once; any exception gives false.
 */
package pellevan.saykit.core

class AssetExistsLambda(
    private val owner: AssetLoader,
    private val fileName: String,
) {
    suspend operator fun invoke(): Boolean = runCatching {
        owner.deps.context.assets.open(fileName).use { return@runCatching true }
    }.getOrDefault(false)
}
