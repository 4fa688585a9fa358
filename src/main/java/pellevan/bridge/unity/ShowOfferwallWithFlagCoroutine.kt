package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * Same as showOfferwallCoroutine, but also forwards the flag.
 */
internal suspend fun showOfferwallWithFlagCoroutine(position: String?, flag: Boolean) =
    SayKit.showOfferwall(position, flag)

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class ShowOfferwallWithFlagCoroutine(private val position: String?, private val flag: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showOfferwallWithFlagCoroutine(position, flag)
    }
}
