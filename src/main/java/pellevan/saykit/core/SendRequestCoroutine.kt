/*
 * Wraps the key and value in RequestParams and sends them through the storage, passing null as the
 * second argument.
 */
package pellevan.saykit.core

class SendRequestCoroutine(
    private val provider: ServiceScope,
    private val key: String,
    private val value: String,
) {
    suspend operator fun invoke() {
        val source = provider.dependencies.getStorage()
        (source as StorageImpl).sendRequest(RequestParams(key, value), null)
    }
}
