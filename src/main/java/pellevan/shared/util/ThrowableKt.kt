/*
 * Rethrows a throwable only when it is a CancellationException; any other throwable is left alone.
 */
@file:JvmName("ThrowableKt")

package pellevan.shared.util

import java.util.concurrent.CancellationException
import pellevan.common.annotations.InternalApi

@InternalApi
fun Throwable.throwIfCancel() {
    if (this is CancellationException) {
        throw this
    }
}
