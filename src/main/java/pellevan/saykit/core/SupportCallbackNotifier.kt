/*
 * When invoked, reads the holder's current callback and passes it isSuccess; does nothing if no
 * callback is set.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitSupportCallback

internal class SupportCallbackNotifier(
    private val holder: SupportDelegate,
    private val isSuccess: Boolean
) {
    public suspend operator fun invoke() {
        val callback: SayKitSupportCallback? = holder.callback
        callback?.invoke(isSuccess)
    }
}
