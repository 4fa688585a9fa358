/*
 * Suspend lambda that runs AdManagerFullscreen.fetchInterstitialInternal with the checkOnly flag,
 * fromSettings flag and provider list it captured. It is meant to be launched in a CoroutineScope:
 * invoke builds a fresh copy through create and starts it at label 0. If the fetch suspends, the
 * runner returns COROUTINE_SUSPENDED and is later resumed at label 1, where only a failure from
 * the fetch is rethrown; the fetch's result itself is dropped and Unit is returned.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

internal final class ConsentSyncRunner(
    public val owner: AdManagerFullscreen,
    public val checkOnly: Boolean,
    public val fromSettings: Boolean,
    public val providers: List<Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any> {
    public var label: Int = 0

    public override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        // The scope argument is ignored; only the captured arguments and the new completion carry
        // over to the copy.
        return ConsentSyncRunner(owner, checkOnly, fromSettings, providers, completion as Continuation<Any?>)
    }

    public override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>
    ): Any {
        return (create(p1, p2) as ConsentSyncRunner).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(
        result: Result<Any?>
    ): Any {
        var suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call so a resumption after suspension does not start the fetch
                // again.
                label = 1
                if (owner.fetchInterstitialInternal(checkOnly, fromSettings, providers, this as Continuation) === suspended) {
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
