package pellevan.saykit.core

internal class StateCheckLambda {
    suspend operator fun invoke(
        ss: CollectorState
    ): Boolean {
        // Every state except CollectorStateFailure counts as passing.
        return ss !is CollectorStateFailure
    }
}
