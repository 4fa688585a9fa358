package pellevan.saykit.core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import kotlinx.coroutines.CancellableContinuation;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public final CancellableContinuation continuation;

    public AdsInitListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        CancellableContinuation continuation = this.continuation;
        // Resumes with the status only while the continuation is still active, so a late or
        // repeated callback is ignored.
        if (continuation.isActive()) {
            continuation.resumeWith(status);
        }
    }
}
