package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Sends an event to a flow's collectors, waiting while a collector is busy.
 */
internal suspend fun <T> emitEvent(flow: MutableSharedFlow<T>, event: T) = flow.emit(event)

@JvmName("emitTo")
internal suspend fun <T> MutableSharedFlow<T>.emitEvent(event: T) = emit(event)
