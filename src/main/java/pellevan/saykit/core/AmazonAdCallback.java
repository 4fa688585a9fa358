/*
 * Bridges the Amazon ad SDK's bid callback into a suspended coroutine. A failure resumes the held
 * continuation with an AdErrorHolder, and a success resumes it with a BidResponse. Both outcomes
 * are passed to resumeWith directly, so the waiting caller receives either one as an ordinary
 * value, not as a thrown exception.
 */
package pellevan.saykit.core;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import kotlinx.coroutines.CancellableContinuation;

public final class AmazonAdCallback implements DTBAdCallback {
    public final CancellableContinuation $clientContinuation;

    public AmazonAdCallback(CancellableContinuation continuation) {
        this.$clientContinuation = continuation;
    }

    @Override
    public final void onFailure(AdError error) {
        AdErrorHolder failure = new AdErrorHolder(error);
        // The isActive check skips resuming once the continuation is cancelled or completed, so a
        // late SDK callback does nothing.
        if (this.$clientContinuation.isActive()) {
            this.$clientContinuation.resumeWith(failure);
        }
    }

    @Override
    public final void onSuccess(DTBAdResponse dTBAdResponse) {
        BidResponse success = new BidResponse(dTBAdResponse);
        if (this.$clientContinuation.isActive()) {
            this.$clientContinuation.resumeWith(success);
        }
    }
}
