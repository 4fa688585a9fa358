/*
 * Holds the purchase session: sessionType names the expected SayPayPurchaseMethod class, and
 * setSession accepts only an instance of exactly that class. In this class, clearSession and
 * setSession change these fields only while holding the mutex.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.reflect.KClass

class SessionHolder(
    val delegate: SessionHolderComponents,
) : SessionStore, PurchaseStateSource, SessionHolderComponents by delegate {

    @JvmField
    var sessionSource: PurchaseRequest? = null
    var job: CompletableDeferred<PurchaseResult>? = null

    /** Where the purchase screen posts its result: the scope of the purchase that waits for it. */
    @JvmField
    val scopeProvider: ReconfirmationScheduler = delegate.purchaseScope()

    val mutex: Mutex = Mutex()
    var sessionType: KClass<*>? = null
    var session: SayPayPurchaseMethod? = null

    suspend fun clearSession() = mutex.withLock {
        session = null
        sessionType = null
    }

    suspend fun setSession(newSession: SayPayPurchaseMethod) = mutex.withLock {
        // Compares exact classes, so a subclass does not match; while sessionType is null every
        // session is rejected.
        val isExpectedType = newSession::class == sessionType

        if (isExpectedType) {
            // Clearing the type means a second session of the same class is rejected.
            sessionType = null
            session = newSession
        }

        isExpectedType
    }
}
