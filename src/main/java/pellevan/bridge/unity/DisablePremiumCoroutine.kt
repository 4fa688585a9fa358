package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * A suspending wrapper with no flag, unlike the flag variant.
 */
internal suspend fun disablePremiumCoroutine() = SayKit.disablePremium()

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class DisablePremiumCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        disablePremiumCoroutine()
    }
}
