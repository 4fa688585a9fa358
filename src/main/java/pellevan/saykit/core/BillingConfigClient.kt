package pellevan.saykit.core

import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Play's billing config (it holds the country of the player's Play account), asked once the
 * controller's client is connected; a failed connection answers its result with no config.
 */
internal class BillingConfigClient(private val controller: BillingController) {
    suspend fun connect(): Pair<BillingResult, BillingConfig?> =
        controller.withBillingClient(
            fallback = { result -> Pair<BillingResult, BillingConfig?>(result, null) },
            block = { client ->
                suspendCancellableCoroutine { continuation ->
                    client.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build()) { result, config ->
                        continuation.resume(Pair<BillingResult, BillingConfig?>(result, config))
                    }
                }
            },
        )
}
