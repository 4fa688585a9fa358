/*
 * Turns Adjust's callback-based SDK version lookup into a suspending call, passing the
 * continuation to SdkVersionCallback.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun sdkVersionCoroutine() = suspendCancellableCoroutine<String> { continuation ->

    Adjust.getSdkVersion(SdkVersionCallback(continuation))
}
