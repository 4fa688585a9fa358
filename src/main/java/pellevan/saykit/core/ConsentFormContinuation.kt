/*
 * Carries the paused state of ConsentManager.showForm between suspensions, keeping a ConsentForm
 * and the last result. On resume, invokeSuspend stores the outcome, sets the top bit of state and
 * calls showForm again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.google.android.ump.ConsentForm
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ConsentFormContinuation(
    @JvmField val value: ConsentManager,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var consentForm: ConsentForm? = null
    @JvmField var result: Any? = null
    @JvmField var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The top bit is added with or, so the lower bits already in state are kept as they were.
        this.state = this.state or Int.MIN_VALUE
        return ConsentManager.showForm(this.value, null, this)
    }
}
