/*
 * Opens the SayPay purchase screen as a suspend function over a CoroutineScope. It gets the
 * activity provider from the delegate, obtains an Activity from the provider's commands through
 * FlowUtils.awaitValue, and starts SayPayPurchaseActivity from that activity.
 */
package pellevan.saykit.core

import android.app.Activity
import android.content.Intent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.purchase.saypay.ui.activity.SayPayPurchaseActivity

class OpenPurchaseCoroutine(private val dispatchDelegate: MainDispatchDelegate) : suspend (CoroutineScope) -> Unit {
    /** As MainDispatchDelegate runs it on the main dispatcher (the last argument is the decompiled completion). */
    constructor(dispatchDelegate: MainDispatchDelegate, completion: Continuation<*>?) : this(dispatchDelegate)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val activityProvider = dispatchDelegate.delegate.activityProvider()
        // Both casts throw if the provider is not ActivityProviderImpl or the value is not an
        // Activity.
        val activity = FlowUtils.awaitValue((activityProvider as ActivityProviderImpl).commands) as Activity

        val intent = Intent(activity, SayPayPurchaseActivity::class.java)
        activity.startActivity(intent)
    }
}
