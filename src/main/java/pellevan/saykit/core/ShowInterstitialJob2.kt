/*
 * Suspend lambda that shows the owner's interstitialAd on the given activity and finishes without
 * suspending. create copies owner and activity into a fresh job and ignores the scope argument;
 * invoke runs that job once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class ShowInterstitialJob2(
    val owner: InterstitialProvider,
    val activity: Activity,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // The ad is read once here; when it is null, nothing is shown and the job just completes.
        val instance = owner.interstitialAd ?: return Unit
        instance.show(activity)
        return Unit
    }

    public override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        return ShowInterstitialJob2(owner, activity, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as ShowInterstitialJob2).invokeSuspend(Result.success(Unit))
    }
}
