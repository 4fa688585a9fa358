/*
 * Suspend lambda that runs a DestroyMaxInPlayLoaderAction for subscriber on the owner's main
 * dispatcher and waits for it to finish. label tracks progress: 0 starts the work, 1 handles the
 * resume once the action is done, and any other value throws. create copies owner and subscriber
 * into a fresh job.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class CoroutineSubscriptionJob(
    val owner: AdInPlayController,
    val subscriber: SdkMarker3,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // mainDispatcher is a state flow whose value is read once here, so a later change
                // does not move this run.
                val stateFlow = (owner.host.getCoroutineContexts() as CoroutineContextHolder2).mainDispatcher
                val dispatcher = stateFlow.value
                val action = DestroyMaxInPlayLoaderAction(subscriber, null)
                // Set before the block starts, so a later resume of this job lands in branch 1.
                label = 1
                // Runs the action on the dispatcher; this job resumes with label 1 once it is done.
                val runInContext: suspend () -> Any? = {
                    withContext(dispatcher, action as suspend CoroutineScope.() -> Any?)
                }
                // If the block finishes without suspending, control falls through and returns Unit
                // directly.
                if (runInContext.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
            }
            // Rethrows a failure of the action to whoever awaits this job.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    public override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        return CoroutineSubscriptionJob(owner, subscriber, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as CoroutineSubscriptionJob).invokeSuspend(Result.success(Unit))
    }
}
