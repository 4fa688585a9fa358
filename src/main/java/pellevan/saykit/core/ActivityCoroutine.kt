/*
 * Runs performRestore with the owner only when the owner's restorer is non-null; otherwise it does
 * nothing.
 */
package pellevan.saykit.core

import android.app.Activity

internal class ActivityCoroutine(
    private val owner: RestoreHandler
) {

    suspend operator fun invoke(activity: Activity) {
        if (owner.restorer != null) {
            performRestore(owner)
        }
    }
}
