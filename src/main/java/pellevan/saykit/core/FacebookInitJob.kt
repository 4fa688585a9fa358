/*
 * Suspend lambda that initializes the Facebook SDK with the platform context and marks readyState
 * true. Both steps run under one lock on the ContextState from owner.services.getUserIds(). create
 * ignores the scope argument, and invoke runs a fresh job once; the job never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.facebook.FacebookSdk
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class FacebookInitJob(
    val owner: Initializer,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val options = owner.services.getUserIds() as ContextState
        synchronized(options) {
            FacebookSdk.sdkInitialize(options.platform.getContext())
            // Reached only if sdkInitialize returns normally; if it throws, readyState is left
            // unchanged.
            options.readyState.value = true
        }
        return Unit
    }

    public override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        return FacebookInitJob(owner, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as FacebookInitJob).invokeSuspend(Result.success(Unit))
    }
}
