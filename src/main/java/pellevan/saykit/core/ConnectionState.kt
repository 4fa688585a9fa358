package pellevan.saykit.core

import com.android.billingclient.api.BillingResult

/**
 * Where the Play billing client's connection stands, as BillingController.stateFlow holds it.
 */
sealed interface ConnectionState

/** Not connected yet; the state before the first connect. */
object BillingState : ConnectionState

/** startConnection was called and its answer has not come. */
object Connecting : ConnectionState

/** The client is connected and ready for calls. */
object Connected : ConnectionState

/**
 * The setup failed or the service disconnected; billingResult says how.
 */
class BillingError2(val billingResult: BillingResult) : ConnectionState {
    override fun toString(): String = "BillingError2(code=${billingResult.responseCode}, message=${billingResult.debugMessage})"
}
