package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The click events of an ad unit, mapped to their ads by MappedAdUnitFlow.
 */
interface AdUnitSourceFlow : Flow<ClickedEvent2>
