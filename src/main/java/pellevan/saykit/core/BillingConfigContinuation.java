/*
 * Adapts the Play Billing config callback to a suspended coroutine by resuming it with a Pair of
 * the BillingResult and the BillingConfig.
 */
package pellevan.saykit.core;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.TuplesKt;
import kotlinx.coroutines.CancellableContinuation;

public final class BillingConfigContinuation implements BillingConfigResponseListener {
    public final CancellableContinuation continuation;

    public BillingConfigContinuation(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onBillingConfigResponse(BillingResult result, BillingConfig config) {
        // A callback that arrives after cancellation or after an earlier resume is dropped instead
        // of resuming twice.
        if (!continuation.isActive()) return;
        Object value = TuplesKt.to(result, config);
        continuation.resumeWith(value);
    }
}
