/*
 * Completes a suspended coroutine with failure when a Play services Task fails: the exception is
 * wrapped as a failed Result, so the coroutine resumes by throwing it.
 */
package pellevan.saykit.core;

import com.google.android.gms.tasks.OnFailureListener;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationFailureListener implements OnFailureListener {
    public final CancellableContinuation continuation;

    public ContinuationFailureListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        CancellableContinuation continuation = this.continuation;
        // Skips the resume when the continuation is already cancelled or resumed.
        if (continuation.isActive()) {
            continuation.resumeWith(ResultKt.createFailure(exc));
        }
    }
}
