package pellevan.saykit.core;

import com.google.android.gms.tasks.OnFailureListener;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class PurchaseFailureListener implements OnFailureListener {
    public final CancellableContinuation continuation;

    public PurchaseFailureListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Resumes at once with the exception wrapped by ResultKt.createFailure, with no isActive check first.
        this.continuation.resumeWith(ResultKt.createFailure(exc));
    }
}
