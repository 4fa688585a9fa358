/*
 * Wraps a flow in a two-argument suspend lambda: invoke makes a fresh instance that holds the
 * given FlowCollector in value, and invokeSuspend collects the flow through a TrueOnlyCollector3
 * built around that collector. The label field records whether collection has started, so a
 * resumption after suspension goes straight to checking the result.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal final class ConsentFlowCollector(
    public val flow: Flow<Any>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<FlowCollector<Any>, Continuation<Unit>, Any> {
    public var label: Int = 0

    public var value: Any? = null

    public override fun create(
        collector: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        // Each invocation gets its own instance, so label and value are never shared between two
        // collections of the same flow.
        val lambda = ConsentFlowCollector(flow, completion as Continuation<Any?>)
        lambda.value = collector
        return lambda
    }

    public override fun invoke(
        p1: FlowCollector<Any>,
        p2: Continuation<Unit>
    ): Any {
        return (create(p1, p2) as ConsentFlowCollector).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(
        result: Result<Any?>
    ): Any {
        var suspended = COROUTINE_SUSPENDED
        // Label 0 starts collecting, label 1 is the resumption after collect suspended and only
        // rethrows a failure, and any other label is an illegal resume.
        when (label) {
            0 -> {
                result.getOrThrow()
                val collector = value as FlowCollector<Any?>?
                label = 1
                // The label is set to 1 before collect, so when this continuation is resumed it
                // lands in branch 1 rather than collecting a second time.
                if (flow.collect(TrueOnlyCollector3(collector), this as Continuation) === suspended) {
                    return suspended
                }
            }
            1 -> {
                result.getOrThrow()
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine".toString())
            }
        }
        return Unit
    }
}
