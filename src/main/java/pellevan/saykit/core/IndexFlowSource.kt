package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The wrapped ads among a banner's events, for AdFlowAdapter to unwrap (a native banner's load
 * events carry none, so its index flow stays silent, as its clicks do).
 */
internal class IndexFlowSource(source: MutableSharedFlow<*>) : AdFlow, Flow<Any?> by source.filterIsInstance<AdInfoWrapper>()
