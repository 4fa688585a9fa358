/*
 * Logs the billing response's toString under the given tag through the repository environment's
 * scope.
 */
package pellevan.saykit.core

class BillingLogCoroutine(val repository: BillingManager, val tag: String, val info: BillingCombinedResponse) {
    suspend operator fun invoke() {
        LogUtil.log(repository.environment.scope, "BillingManager", tag, info.toString())
    }
}
