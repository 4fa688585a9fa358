/*
 * Builds a key from key and value with buildKey and reports it, with the source tag and id, as a
 * purchase error.
 */
package pellevan.saykit.core

internal class StorageWriteAction(
    private val target: PurchaseEventTracker,
    private val key: String?,
    private val value: String,
    private val sourceTag: String,
    private val sourceId: String,
) {

    fun run() {
        // A null key skips buildKey and reports null.
        val trimmedKey = key?.let { buildKey(it, value) }

        target.reportPurchaseError(trimmedKey, sourceTag, sourceId)
    }
}
