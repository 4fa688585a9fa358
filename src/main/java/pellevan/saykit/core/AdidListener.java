package pellevan.saykit.core;

import com.adjust.sdk.OnAdidReadListener;

public final class AdidListener implements OnAdidReadListener {
    public final Ne.p_2 continuation;

    public AdidListener(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onAdidRead(String str) {
        Ne.p_2 continuation = this.continuation;
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(str));
        }
    }
}
