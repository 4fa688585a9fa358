/*
 * Bridges the install referrer callbacks to a suspended coroutine. Setup completion resumes it
 * with the response code, and a service disconnect resumes it with -1.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CancellableContinuation;

import com.android.installreferrer.api.InstallReferrerStateListener;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final CancellableContinuation continuation;

    public InstallReferrerListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        CancellableContinuation continuation = this.continuation;
        Integer valueOf = Integer.valueOf(responseCode);
        // The isActive check skips resuming after cancellation or after an earlier resume, which a
        // CancellableContinuation would reject. A disconnect that follows a finished setup is
        // therefore ignored.
        if (continuation.isActive()) {
            continuation.resumeWith(valueOf);
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        CancellableContinuation continuation = this.continuation;
        Integer value = Integer.valueOf(-1);
        if (continuation.isActive()) {
            continuation.resumeWith(value);
        }
    }
}
