package pellevan.saykit.core;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

/**
 * Passes the outcome to a waiting continuation. Success and failure both resume it, wrapped as
 * AmazonAdSuccess or AmazonAdFailure.
 */
public final class AmazonAdCallback implements DTBAdCallback {
    public final Ne.p_2 $clientContinuation;

    public AmazonAdCallback(Ne.p_2 continuation) {
        this.$clientContinuation = continuation;
    }

    @Override
    public final void onFailure(AdError error) {
        AmazonAdFailure failure = new AmazonAdFailure(error);
        // A result that arrives after the continuation is no longer active is dropped.
        if (this.$clientContinuation.isActive()) {
            this.$clientContinuation.resumeWith(oe.w_2.c(failure));
        }
    }

    @Override
    public final void onSuccess(DTBAdResponse dTBAdResponse) {
        AmazonAdSuccess success = new AmazonAdSuccess(dTBAdResponse);
        if (this.$clientContinuation.isActive()) {
            this.$clientContinuation.resumeWith(oe.w_2.c(success));
        }
    }
}
