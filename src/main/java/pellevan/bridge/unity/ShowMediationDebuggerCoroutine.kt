package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * Calls through SayKit's nested Debug object, not SayKit itself.
 */
internal suspend fun showMediationDebuggerCoroutine() = SayKit.Debug.showMediationDebugger()

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class ShowMediationDebuggerCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showMediationDebuggerCoroutine()
    }
}
