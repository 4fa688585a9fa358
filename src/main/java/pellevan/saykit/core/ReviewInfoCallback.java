package pellevan.saykit.core;

import com.google.android.play.core.review.ReviewInfo;

import oe.M_2;

public final class ReviewInfoCallback implements Ce.l_2 {
    public final Ne.p_2 $clientContinuation;

    public ReviewInfoCallback(Ne.p_2 continuation) {
        this.$clientContinuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        ReviewInfo reviewInfo = (ReviewInfo) obj;
        // A result that arrives after the waiting side is no longer active is dropped.
        if (this.$clientContinuation.isActive()) {
            this.$clientContinuation.resumeWith(oe.w_2.c(reviewInfo));
        }
        return M_2.a;
    }
}
