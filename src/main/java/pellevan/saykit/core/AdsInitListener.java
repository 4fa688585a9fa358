package pellevan.saykit.core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public final Ne.p_2 continuation;

    public AdsInitListener(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        Ne.p_2 continuation = this.continuation;
        // Resumes with the status only while the continuation is still active, so a late or
        // repeated callback is ignored.
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(status));
        }
    }
}
