/*
 * Shows the offerwall through SayKit's manager, passing tag.trimOrNullIfBlank and forceRefresh.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

class ShowOfferwallCoroutine(
    private val tag: String,
    private val forceRefresh: Boolean,
) {
    suspend fun run() {
        (SayKit.offerwallManager as OfferwallManagerImpl).show(tag.trimOrNullIfBlank, forceRefresh)
    }
}
