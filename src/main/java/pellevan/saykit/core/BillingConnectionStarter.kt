/*
 * Starts the connection on the owner's client, passing the owner itself as the argument.
 */
package pellevan.saykit.core

internal class BillingConnectionStarter(
    private val owner: BillingController,
) {
    suspend operator fun invoke() {
        owner.clientLazy.value.startConnection(owner)
    }
}
