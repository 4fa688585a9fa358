/*
 * Collects the offerwall view model's state flow into a collector built from the activity and its
 * title, content and footer views, so invoking it suspends for as long as that collection runs.
 */
package pellevan.saykit.core

import android.view.View
import pellevan.saykit.feature.offerwall.OfferwallActivity

class OfferwallCollector(
    private val activity: pellevan.saykit.feature.offerwall.OfferwallActivity,
    private val titleView: View,
    private val contentView: View,
    private val footerView: View,
) {
    suspend operator fun invoke():
        Unit = activity.viewModel.stateFlow.collect(pellevan.saykit.core.OfferwallStateCollector2(
            titleView = titleView,
            contentView = contentView,
            footerView = footerView,
            activity = activity,
        ))
}
