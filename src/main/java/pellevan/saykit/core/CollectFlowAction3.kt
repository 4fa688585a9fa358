/*
 * Collects the app context flow into a chain of three nested collectors built around the
 * coordinator, suspending until collection ends.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class CollectFlowAction3(
    private val owner: AdBannerCoordinator,
) {
    suspend operator fun invoke() {
        owner.dependencies.appContext.flow.collect(
            BooleanFilterCollector(
                BooleanFlowCollector(
                    FlagResetCollector(
                        owner
                    )
                )
            )
        )
    }
}
