/*
 * Bridges a failed Play services Task into a coroutine. onFailure resumes the waiting continuation
 * with a failure, so the suspended caller sees the exception thrown.
 */
package pellevan.saykit.core;

import com.google.android.gms.tasks.OnFailureListener;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class TaskFailureListener implements OnFailureListener {
    public final CancellableContinuation continuation;

    public TaskFailureListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception e) {
        continuation.resumeWith(ResultKt.createFailure(e));
    }
}
