package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/*
 * The SDK's dispatchers read by role. CoroutineContextHolder2 holds them; these read its lazies.
 */

/** Billing client calls: the single SayKitLogic thread, one call step at a time. */
val CoroutineContexts2.billing: CoroutineContext
    get() = (this as CoroutineContextHolder2).logicDispatcher.value as CoroutineContext
