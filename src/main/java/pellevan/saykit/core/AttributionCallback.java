package pellevan.saykit.core;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionReadListener;

public final class AttributionCallback implements OnAttributionReadListener {
    public final Ne.p_2 continuation;

    public AttributionCallback(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override // com.adjust.sdk.OnAttributionReadListener
    public final void onAttributionRead(AdjustAttribution adjustAttribution) {
        Ne.p_2 continuation = this.continuation;
        // Resumes only while the continuation is still active, so a callback that arrives after it
        // has finished or been cancelled is dropped.
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(adjustAttribution));
        }
    }
}
