/*
 * Continuation for RemoteConfigManager.reloadConfigManually that keeps five argument slots across
 * suspensions. invokeSuspend saves the resumed result, sets the sign bit of labelBits and
 * re-enters the method with a null first argument and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class UnitSuspendContinuation(
    val owner: RemoteConfigManager,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var suspendResult: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null
    var fourthArg: Any? = null
    var fifthArg: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.suspendResult = result
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return owner.reloadConfigManually(null, this)
    }
}
