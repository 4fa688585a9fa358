package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * A flag's flow that UnitMappingFlow turns into Unit events (as TransformedFlow passes on a flag's
 * `true` values).
 */
interface TransformedFlow2 : Flow<Boolean>
