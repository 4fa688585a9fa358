package pellevan.saykit.core

/**
 * Where a purchase is paid: the platform's own store (Google Play) or the SayPay web shop.
 */
enum class PaymentStore {
    Platform,
    SayPay,
}
