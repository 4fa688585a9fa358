package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * A suspending wrapper. The position may be null and is passed as is.
 */
internal suspend fun showOfferwallCoroutine(position: String?) = SayKit.showOfferwall(position)

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class ShowOfferwallCoroutine(private val position: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showOfferwallCoroutine(position)
    }
}
