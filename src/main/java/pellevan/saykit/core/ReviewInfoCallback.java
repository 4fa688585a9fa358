/*
 * Resumes a waiting coroutine with the ReviewInfo it is invoked with, then returns Unit.
 */
package pellevan.saykit.core;

import com.google.android.play.core.review.ReviewInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class ReviewInfoCallback implements Function1 {
    public final CancellableContinuation $clientContinuation;

    public ReviewInfoCallback(CancellableContinuation continuation) {
        this.$clientContinuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        ReviewInfo reviewInfo = (ReviewInfo) obj;
        // Resuming is skipped once the continuation is no longer active, so a late result after
        // cancellation is dropped.
        if (this.$clientContinuation.isActive()) {
            this.$clientContinuation.resumeWith(reviewInfo);
        }
        return Unit.INSTANCE;
    }
}
