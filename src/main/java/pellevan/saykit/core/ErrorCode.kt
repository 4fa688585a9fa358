package pellevan.saykit.core

/**
 * Why a billing call failed; value is what the game receives. The order matters: the retry of
 * failed confirmations keeps an entry when its error is NoInternet (ordinal 4) or one of the Google
 * service errors (ordinals 15 to 19), the failures that may pass on a later try.
 */
enum class ErrorCode(@JvmField val value: Int) {
    None(0),
    Unnamed(1),
    Canceled(2),
    InvalidParam(3),
    NoInternet(4),
    NotOwned(5),
    AlreadyOwned(6),
    PurchaseStillPending(7),
    PurchaseAlreadyProcessed(8),
    PaymentAlreadyLaunched(9),
    ServiceDisabled(10),
    InvalidPurchase(11),
    Pending(12),
    Redirect(13),
    StoreUnavailable(14),
    GoogleServiceTimeout(15),
    GoogleServiceDisconnected(16),
    GoogleServiceUnavailable(17),
    GoogleBillingUnavailable(18),
    GoogleUnknownError(19),
    ;

    companion object {
        /** The player cancelled: Canceled under the name the purchase error report uses. */
        @JvmField
        val UserCanceled = Canceled
    }
}
