package pellevan.saykit.core;

import com.google.android.gms.tasks.OnFailureListener;

public final class TaskFailureListener implements OnFailureListener {
    public final Ne.p_2 continuation;

    public TaskFailureListener(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception e) {
        // The waiting continuation is resumed with the exception as a failure, never with a value.
        continuation.resumeWith(oe.w_2.c(oe.x_2.a(e)));
    }
}
