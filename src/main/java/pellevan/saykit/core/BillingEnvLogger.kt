/*
 * When invoked, sends the billing environment JSON, serialized with toString, to the owner's
 * delegate statistics as the sk_billing_env event.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope

class BillingEnvLogger(
    private val owner: ForwardingScope,
    private val env: JsonObject
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.delegate.statistics.track("sk_billing_env", data = env.toString())
    }
}
