/*
 * Feeds each event from the activity view model's channel to an OfferwallFinishCollector,
 * suspending until the channel closes or collection is cancelled.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.receiveAsFlow
import pellevan.saykit.feature.offerwall.OfferwallActivity

internal class OfferwallStateCollector(
    private val activity: OfferwallActivity
) {
    suspend operator fun invoke() {
        with(activity) {
            viewModel.eventChannel.receiveAsFlow().collect(
                OfferwallFinishCollector(activity)
            )
        }
    }
}
