/*
 * Suspend lambda that takes a Boolean and either hides the banner or shows it again, and completes
 * without ever suspending. A true value clears owner.isVisible and sets the coordinator's
 * isShowing and visibleState to false, logging the hide first. A false value calls owner.applyShow
 * unless the event queue's config disables auto banners. create builds a fresh job for each call
 * and carries the argument in enabled; invoke runs that job once, straight away.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class BannerVisibilityJob(
    val owner: BannerAdManager,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Boolean, Continuation<Unit>, Any?> {
    var enabled: Boolean = false

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val enabled = enabled
        result.getOrThrow()
        val controller = owner
        if (enabled) {
            controller.isVisible = false
            val coordinator = controller.delegate.getClock() as AdBannerCoordinator
            (coordinator.dependencies.getLogger() as AndroidLogger).logDebug("[AdBannerCoordinator][hide]")
            coordinator.isShowing = false
            coordinator.visibleState.value = false
        } else if (!(controller.delegate.getEventQueue() as EventQueueImpl).config.getDisableAutoBanner()) {
            controller.applyShow()
        }
        return Unit
    }

    public override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        val job = BannerVisibilityJob(owner, completion as Continuation<Any?>)
        job.enabled = value as Boolean
        return job
    }

    override fun invoke(p1: Boolean, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as BannerVisibilityJob).invokeSuspend(Result.success(Unit))
    }
}
