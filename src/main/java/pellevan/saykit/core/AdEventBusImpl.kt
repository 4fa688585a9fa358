package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The ad events other parts of the SDK follow (such as BannerImpression). onEvent never waits: an
 * event nobody collects is dropped, and past 16 unread events the oldest go.
 */
class AdEventBusImpl {
    private val flow = MutableSharedFlow<Any>(extraBufferCapacity = 16, onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST)

    val events: SharedFlow<Any> = flow.asSharedFlow()

    fun onEvent(event: Any) {
        flow.tryEmit(event)
    }
}
