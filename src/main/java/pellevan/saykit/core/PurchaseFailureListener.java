package pellevan.saykit.core;

import com.google.android.gms.tasks.OnFailureListener;

public final class PurchaseFailureListener implements OnFailureListener {
    public final Ne.p_2 continuation;

    public PurchaseFailureListener(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Resumes at once with the exception wrapped by oe.x_2.a, with no isActive check first.
        this.continuation.resumeWith(oe.w_2.c(oe.x_2.a(exc)));
    }
}
