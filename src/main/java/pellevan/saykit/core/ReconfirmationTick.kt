package pellevan.saykit.core

/**
 * The reconfirmation helper's signal to retry the failed confirmations: after a confirmation
 * failed, and again each time its back-off delay ends.
 */
object ReconfirmationTick : PurchaseToken {
    override fun toString(): String = "ReconfirmationTick"
}
