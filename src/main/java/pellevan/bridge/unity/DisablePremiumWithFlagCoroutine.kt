package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * A suspending wrapper that passes the flag straight to disablePremium.
 */
internal suspend fun disablePremiumWithFlagCoroutine(flag: Boolean) = SayKit.disablePremium(flag)

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class DisablePremiumWithFlagCoroutine(private val flag: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        disablePremiumWithFlagCoroutine(flag)
    }
}
