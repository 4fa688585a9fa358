package pellevan.saykit.core

/**
 * A SayPay billing call that failed with no code of its own (BillingError's one-argument form).
 */
typealias BillingFailure = BillingError
