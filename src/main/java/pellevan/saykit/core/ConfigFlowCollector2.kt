/*
 * Collects the repository's events flow into the service's eventFlow collector, suspending until
 * that collection ends.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class ConfigFlowCollector2 (
    private val repository: AdHandle,
    private val service: PreBiddingLoaderAdapter
) {
    suspend operator fun invoke() = repository.events().collect(service.eventFlow)
}
