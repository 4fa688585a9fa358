package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/*
 * The SDK's dispatchers read by role. CoroutineContextHolder2 holds them; these read its lazies.
 */

/** Blocking work: files, database, network. */
val CoroutineContexts2.io: CoroutineContext
    get() = (this as CoroutineContextHolder2).ioDispatcher.value as CoroutineContext

/** CPU work off the main thread. */
val CoroutineContexts2.default: CoroutineContext
    get() = (this as CoroutineContextHolder2).defaultDispatcher.value as CoroutineContext

/** The main thread, for UI. */
val CoroutineContexts2.main: CoroutineContext
    get() = (this as CoroutineContextHolder2).mainDispatcher.value as CoroutineContext

/** Billing client calls: the single SayKitLogic thread, one call step at a time. */
val CoroutineContexts2.billing: CoroutineContext
    get() = (this as CoroutineContextHolder2).logicDispatcher.value as CoroutineContext
