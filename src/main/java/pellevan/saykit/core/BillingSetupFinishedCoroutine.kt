/*
 * When billing-client setup finishes, logs the response code and message and then publishes the
 * outcome to the controller's state flow. A non-zero code publishes BillingError2; zero publishes
 * Connected, then cancels and clears the controller's stored result-channel job.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.Job

internal class BillingSetupFinishedCoroutine(
    private val billingResult: BillingResult,
    private val googleBillingApi: BillingController
) {
    suspend fun run() {
        var lastResultChannelJob: Job?
        val responseCode = this.billingResult.responseCode
        val debugMessage = this.billingResult.debugMessage
        LogUtil.log(
            logger = this.googleBillingApi.host.logger,
            tag = "GoogleBillingApi",
            method = "onBillingSetupFinished",
            message = "code=$responseCode, message=$debugMessage"
        )
        val mutableStateFlow = this.googleBillingApi.stateFlow
        // Zero is BillingResponseCode.OK in the Play Billing library. Any other code returns here
        // and leaves resultChannelJob untouched.
        if (responseCode != 0) {
            val googleBillingError = BillingError2(this.billingResult)
            mutableStateFlow.emit(googleBillingError)
            return
        }
        mutableStateFlow.emit(Connected)
        lastResultChannelJob = this.googleBillingApi.resultChannelJob
        lastResultChannelJob?.cancel()
        this.googleBillingApi.resultChannelJob = null
    }
}
