/*
 * Throws CancellationException if the calling coroutine's job is no longer active.
 */
@file:JvmName("SuspendKt")

package pellevan.shared.util

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import pellevan.common.annotations.InternalApi

@InternalApi
suspend fun checkIsActive() {
    coroutineContext.ensureActive()
}
