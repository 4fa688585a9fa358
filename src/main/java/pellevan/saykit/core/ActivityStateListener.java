/*
 * Forwards only activity start and stop callbacks to an AppSessionTracker; the adapter's other
 * lifecycle callbacks are not overridden here.
 */
package pellevan.saykit.core;

import android.app.Activity;

public final class ActivityStateListener extends ActivityLifecycleAdapter {
    public final AppSessionTracker listener;

    public ActivityStateListener(AppSessionTracker listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.listener.onActivityStarted(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.listener.onActivityStopped(activity);
    }
}
