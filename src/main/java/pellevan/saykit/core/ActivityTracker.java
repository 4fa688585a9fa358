package pellevan.saykit.core;

import Qe.C_2;
import Qe.J_2;

import android.app.Application;

public final class ActivityTracker implements ActivityTrackerContract, ApplicationProvider {
    public int activityCount;
    public final ApplicationProvider host;
    public final C_2 events;

    public ActivityTracker(DependencyContainer host) {
        this.host = host;
        events = J_2.b(0, 1, Pe.a_2.DROP_OLDEST, 1, null);
    }

    public final void registerLifecycle() {
        // Each call registers a new callbacks object, so calling twice delivers every event twice.
        ActivityLifecycleListener callbacks = new ActivityLifecycleListener(this);
        host.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public final Application getApplication() {
        return this.host.getApplication();
    }
}
