package pellevan.saykit.core

/**
 * A billing call's answer (a result or an error) under the name the SayPay purchase flow uses.
 */
typealias BillingResult = BillingResponse
