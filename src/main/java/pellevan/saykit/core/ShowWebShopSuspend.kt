/*
 * Opens the web shop at the given url and reports the outcome as a Result. It waits for SayPay to
 * initialize, then clears pendingRequest and marks WebShopScreen as current under the controller's
 * mutex, and then switches to the main dispatcher to open the shop.
 */
package pellevan.saykit.core

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class ShowWebShopSuspend(private val owner: SayPayPurchaseUiController, private val url: String) {
    suspend operator fun invoke(): Result<Unit> {
        logMethodCall(owner.services.logger(), "SayPayPurchaseUiController", "showWebShop", "url=$url")
        return try {
            awaitInitialized((owner.services.sayPayInitializer() as SayPayInitializerImpl).initialized)
            owner.mutex.withLock {
                owner.pendingRequest = null
                owner.currentScreen = WebShopScreen::class
            }
            val opener = owner.services.webShopOpener() as WebShopOpenerImpl
            // Opening the shop has to happen on the main dispatcher
            withContext((opener.services.getCoroutineContexts() as CoroutineContextHolder2).mainDispatcher.value) {
                OpenWebShopSuspend(opener, url)()
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
