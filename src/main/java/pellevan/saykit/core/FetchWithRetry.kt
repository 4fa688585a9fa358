/*
 * Restores purchases on demand and returns the result as JSON. It picks an ad-show policy from an
 * integer code and runs the restore on the billing manager's IO context. A disabled manager gets
 * an error response instead, and either response is mapped and then serialized with Gson.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

internal class FetchWithRetry(
    private val policyCode: Int,
    @JvmField
    internal val api: BillingRequestHandlerImpl,
) : suspend () -> String {
    override suspend fun invoke(): String {
        // Codes 0, 1 and 2 each select a policy; any other code, such as 7, falls back to Always.
        val policy = when (policyCode) {
            0 -> AdShowPolicy.Always
            1 -> AdShowPolicy.SuccessOnly
            2 -> AdShowPolicy.Never
            else -> null
        } ?: AdShowPolicy.Always
        val executor = api.delegate.storage as BillingManager
        // A disabled service answers with an error instead of running the restore
        val response = if (!executor.enabled) {
            BillingCombinedResponse(null, BillingError(ErrorCode.ServiceDisabled, null))
        } else {
            withContext((executor.environment.coroutineContexts as CoroutineContextHolder2).io) {
                RestorePurchasesAction(policy, executor)(this)
            }
        }
        return api.delegate.gson.toJson(ResponseMapper.toPurchasedProductsResponse(response))
    }
}
