package pellevan.saykit.core

import pellevan.saykit.feature.offerwall.OfferwallActivity
import pellevan.shared.util.trimOrNullIfBlank

internal class OfferwallQueryCoroutine(
    private val activity: OfferwallActivity,
    private val query: String
) {

    suspend operator fun invoke() {
        // The query is trimmed, or null when blank, before opening the store.
        activity.viewModel.openStore(query.trimOrNullIfBlank)
    }
}
