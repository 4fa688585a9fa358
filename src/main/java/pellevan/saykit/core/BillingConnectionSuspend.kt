/*
 * Runs the connect step on the IO context, waits for the first state StateCheckLambda accepts,
 * then passes the billing client to onBillingClient or a BillingResult to onError.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class BillingConnectionSuspend<T : Any>(
    private val dataSource: BillingController,
    private val onBillingClient: suspend (BillingClient) -> T?,
    private val onError: (BillingResult) -> T?,
) : suspend (CoroutineScope) -> T? {

    override suspend fun invoke(scope: CoroutineScope): T? {
        withContext(dataSource.host.coroutineContexts.io) { BillingConnectContinuation(dataSource).run() }

        // The cast throws if the flow emits anything that isn't a ConnectionState.
        val state = dataSource.stateFlow.first { StateCheckLambda()(it as ConnectionState) }
        return if (state is Connected) {
            onBillingClient(dataSource.billingClient)
        } else if (state is BillingError2) {
            onError(state.billingResult)
        } else {
            // Any other accepted state is reported as a built ERROR result with a fixed debug
            // message.
            onError(
                BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("Connection error")
                    .build(),
            )
        }
    }
}
