package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * A flow of call results (kotlin.Result), as CollectingFlow reads it through ResultMapper.
 */
class ResultFlow(private val results: Flow<Result<Any?>>) : Flow<Result<Any?>> by results
