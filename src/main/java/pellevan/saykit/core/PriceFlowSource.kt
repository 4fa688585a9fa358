package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map

/**
 * Of a native banner's load events, whether each is a paid (revenue) event: CountingFlow passes on
 * the `true`s, one per price paid.
 */
internal class PriceFlowSource(source: MutableSharedFlow<*>) : Flow<Boolean> by source.map({ it is RevenueEvent })
