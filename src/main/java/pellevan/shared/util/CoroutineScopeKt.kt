/*
 * Creates scopes backed by CoroutineScopeImpl and offers two ways to stop them: clear cancels only
 * the children, while destroy cancels the scope itself.
 */
@file:JvmName("CoroutineScopeKt")

package pellevan.shared.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import pellevan.common.annotations.InternalApi
import pellevan.shared.catalogue.CoroutineScopeImpl

@InternalApi
fun DefaultCoroutineScope(): CoroutineScope = CoroutineScopeImpl()

// Cancels the running children while the scope itself stays usable.
@InternalApi
fun clear(coroutineScope: CoroutineScope) {
    coroutineScope.coroutineContext.cancelChildren()
}

/**
 * Once the scope's Job is cancelled, coroutines launched in it start already cancelled.
 */
@InternalApi
fun destroy(coroutineScope: CoroutineScope) {
    coroutineScope.cancel()
}
