/*
 * Calls the offerwall view model's openStore with the query's trimOrNullIfBlank value and a
 * continuation wrapper. The caller resumes when that continuation fires, or at once if openStore
 * returns a result directly.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.offerwall.OfferwallActivity
import pellevan.shared.util.trimOrNullIfBlank
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class OfferwallQueryCoroutine(
    private val activity: OfferwallActivity,
    private val query: String
) {

    suspend operator fun invoke() {
        suspendCoroutineUninterceptedOrReturn { activity.viewModel.openStore(query.trimOrNullIfBlank, OpenStoreContinuation(it)) }
    }
}
