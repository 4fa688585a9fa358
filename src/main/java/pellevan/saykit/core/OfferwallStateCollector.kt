package pellevan.saykit.core

import pellevan.saykit.feature.offerwall.OfferwallActivity

internal class OfferwallStateCollector(
    private val activity: OfferwallActivity
) {
    suspend operator fun invoke() {
        with(activity) {
            // Suspends for as long as the view model state is being collected.
            Qe.k_2.T(viewModel.state).collect(
                OfferwallFinishCollector(activity)
            )
        }
    }
}
