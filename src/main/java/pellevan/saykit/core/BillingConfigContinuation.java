package pellevan.saykit.core;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;

import oe.B_2;

public final class BillingConfigContinuation implements BillingConfigResponseListener {
    public final Ne.p_2 continuation;

    public BillingConfigContinuation(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onBillingConfigResponse(BillingResult result, BillingConfig config) {
        // A response that arrives once the continuation is no longer active is dropped instead of
        // being passed to resumeWith.
        if (!continuation.isActive()) return;
        Object value = B_2.a(result, config);
        continuation.resumeWith(oe.w_2.c(value));
    }
}
