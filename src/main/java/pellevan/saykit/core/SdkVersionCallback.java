package pellevan.saykit.core;

import com.adjust.sdk.OnSdkVersionReadListener;

public final class SdkVersionCallback implements OnSdkVersionReadListener {
    public final Ne.p_2 continuation;

    public SdkVersionCallback(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override // com.adjust.sdk.OnSdkVersionReadListener
    public final void onSdkVersionRead(String str) {
        Ne.p_2 continuation = this.continuation;
        String version = Ke.q_2.U(str, "android", "", false, 4, null);
        // Resumes only while the continuation is active, so a late callback is discarded.
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(version));
        }
    }
}
