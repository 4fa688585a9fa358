/*
 * Keeps the state of a suspended InstallReferrerFetcher.fetchInstallReferrer call along with a
 * referrer client. On resume it records the result, sets the sign bit of state and calls the fetch
 * again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import com.android.installreferrer.api.InstallReferrerClient
import kotlin.coroutines.jvm.internal.ContinuationImpl

class InstallReferrerContinuation(
    val owner: InstallReferrerFetcher,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var referrerClient: InstallReferrerClient? = null

    var result: Result<Any?> = Result.success(null)
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Integer.MIN_VALUE

        return owner.fetchInstallReferrer(this)
    }
}
