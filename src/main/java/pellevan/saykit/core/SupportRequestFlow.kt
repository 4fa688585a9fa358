package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/**
 * The body of SupportViewModel's request flow: emits the address of the support page for the
 * view model's request id.
 */
internal class SupportRequestFlow(
    private val viewModel: SupportViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (FlowCollector<String?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String?>) {
        collector.emit(SupportPageUrlFactory(ServiceLocator.container.value).createUrl(viewModel.requestId))
    }
}
