package pellevan.bridge.unity

import pellevan.saykit.SayKit

/**
 * Calls through SayKit's nested Debug object, not SayKit itself.
 */
internal suspend fun showMediationDebuggerCoroutine() = SayKit.Debug.showMediationDebugger()
