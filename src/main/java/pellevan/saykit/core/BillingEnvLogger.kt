package pellevan.saykit.core

import com.google.gson.k_2
import kotlinx.coroutines.CoroutineScope

class BillingEnvLogger(
    private val owner: ForwardingScope,
    private val env: k_2
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Tracks the environment's string form under the sk_billing_env event.
        owner.delegate.statistics.track("sk_billing_env", data = env.toString())
    }
}
