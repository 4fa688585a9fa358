/*
 * Switches to the host's main dispatcher, then attaches the controller to an activity and its
 * view, or detaches it.
 */
package pellevan.saykit.core

import android.app.Activity
import android.view.View
import kotlinx.coroutines.withContext

private suspend fun activityViewCoroutine(
    owner: AdInPlayController,
    activity: Boolean,
    container: Activity?,
    content: View?
) {
    val contexts = owner.host.getCoroutineContexts() as CoroutineContextHolder2
    // A true flag with a null activity still takes the detach branch.
    if (activity && container != null) {
        withContext(contexts.mainDispatcher.value) {
            owner.attach(container, content)
        }
    } else {
        withContext(contexts.mainDispatcher.value) {
            detach(owner)
        }
    }
}
