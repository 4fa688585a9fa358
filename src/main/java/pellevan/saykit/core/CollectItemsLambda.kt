/*
 * Emits a single ad response into the owner's channel each time run is called.
 */
package pellevan.saykit.core

class CollectItemsLambda(private val owner: UrlStreamHandlerInstaller, private val item: Debug8AdResponse) {
    suspend fun run() {
        owner.channel.emit(item)
    }
}
