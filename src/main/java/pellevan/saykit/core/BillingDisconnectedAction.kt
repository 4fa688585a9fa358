/*
 * Handles a lost billing connection by logging it, emitting a disconnection error with response
 * code -1 to the state flow, and starting a reconnection loop in the host scope.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch

class OnBillingServiceDisconnected(
    private val owner: BillingController,
) {

    suspend operator fun invoke() {
        LogUtil.log(owner.host.logger, "GoogleBillingApi", "onBillingServiceDisconnected", null)
        val billingError = BillingError2(
            billingResult = BillingResult.newBuilder()
                .setResponseCode(-1)
                .setDebugMessage("BillingClient has been disconnected")
                .build()
        )
        owner.stateFlow.emit(billingError)
        // The job stored here is cancelled before the field is replaced, so it does not keep
        // running beside the new loop.
        owner.resultChannelJob?.cancel()
        owner.resultChannelJob = owner.host.scope.launch {
            startReconnectionLoop(owner)
        }
    }

}
