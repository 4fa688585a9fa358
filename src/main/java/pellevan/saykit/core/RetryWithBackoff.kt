/*
 * Runs MediationCheckCoroutine through NetworkUtils.retryWithBackoff with arguments 10.0 and 2.0,
 * handing it a fresh empty reference for its result.
 */
package pellevan.saykit.core

import kotlin.jvm.internal.Ref

internal class RetryWithBackoff(
    private val owner: FullscreenLoadController,
    private val attempts: Int,
    private val callback: AdInfo
) {

    suspend fun run() {
        val result = Ref.ObjectRef<Any?>()
        NetworkUtils.retryWithBackoff(10.0, 2.0, MediationCheckCoroutine(owner, attempts, callback, result))
    }

}
