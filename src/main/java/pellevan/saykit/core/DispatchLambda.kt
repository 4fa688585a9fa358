/*
 * Holds one FullscreenAdEvent so invoking it later passes that event to manager.dispatchState.
 */
package pellevan.saykit.core

internal class DispatchLambda(
    private val manager: LiveUpdatesManager,
    private val item: FullscreenAdEvent,
) {
    suspend operator fun invoke() {
        manager.dispatchState(item)
    }
}
