/*
 * Provides two shared coroutine contexts, each created once and returned by every read: one built
 * from CoroutineErrorHandler, and NonCancellable, which lets work run on after its caller is
 * cancelled.
 */
@file:JvmName("CoroutineContextKt")

package pellevan.shared.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.NonCancellable
import pellevan.shared.catalogue.CoroutineErrorHandler

private val ignoreErrorContext = CoroutineErrorHandler(CoroutineExceptionHandler)

val ignoreErrorCoroutineContext: CoroutineContext
    get() = ignoreErrorContext

private val nonCancelableContext = NonCancellable

val nonCancelableCoroutineContext: CoroutineContext
    get() = nonCancelableContext
