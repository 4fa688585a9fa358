package pellevan.saykit.core

/**
 * What the SayPay payment page answers when it ends (onPurchaseResult's JSON).
 */
typealias WebPaymentResult = WebResponse
