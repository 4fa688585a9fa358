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
        // The connect step runs on the io context before the state is read below.
        withContext(dataSource.components.coroutineContexts.io, BillingConnectContinuation(dataSource))

        // Waits for the first state that StateCheckLambda accepts.
        val state = dataSource.billingState.first(StateCheckLambda())
        return if (state is BillingSuccess) {
            onBillingClient(dataSource.billingClient)
        } else if (state is BillingFailure) {
            onError(state.billingResult)
        } else {
            onError(
                BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("Connection error")
                    .build(),
            )
        }
    }
}
