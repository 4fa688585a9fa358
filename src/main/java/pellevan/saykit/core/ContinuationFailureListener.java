package pellevan.saykit.core;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Resumes a waiting continuation with the task's exception as a failure.
 */
public final class ContinuationFailureListener implements OnFailureListener {
    public final Ne.p_2 continuation;

    public ContinuationFailureListener(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        Ne.p_2 continuation = this.continuation;
        // Once the continuation is no longer active, a late failure is dropped instead of resuming
        // it.
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(oe.x_2.a(exc)));
        }
    }
}
