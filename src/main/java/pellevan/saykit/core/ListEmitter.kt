/*
 * Pushes the captured string list into the owner's rewardedFlow through a suspending emit.
 */
package pellevan.saykit.core

internal class ListEmitter(
    private val owner: RemoteConfigStore,
    private val items: List<String>,
) {
    suspend fun emit() {
        owner.rewardedFlow.emit(items)
    }
}
