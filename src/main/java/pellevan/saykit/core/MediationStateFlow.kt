package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The mediation's states, collected through TaggedFlow with the initializer as their tag.
 */
interface MediationStateFlow : Flow<Any?>
