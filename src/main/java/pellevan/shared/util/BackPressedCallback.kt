/*
 * Runs one action on back navigation across Android versions: on Android 13 (TIRAMISU) and later,
 * the constructor registers it with the back-invoked dispatcher at default priority; older
 * versions rely on the owner forwarding back presses to onBackPressed.
 */
package pellevan.shared.util

import android.app.Activity
import android.os.Build
import android.window.OnBackInvokedDispatcher
import pellevan.common.annotations.InternalApi

@InternalApi
class BackPressedCallback(
    activity: Activity,
    private val action: () -> Unit
) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                ::invokeCallback
            )
        }
    }

    /**
     * On Android 13 and later this does nothing, so the action never runs twice.
     */
    fun onBackPressed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            action.invoke()
        }
    }

    private fun invokeCallback() {
        action.invoke()
    }
}
