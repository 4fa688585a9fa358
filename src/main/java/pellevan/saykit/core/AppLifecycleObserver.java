/*
 * Mirrors whether the app is in the foreground into the owner's foregroundFlow: onStart publishes
 * true and onStop publishes false, each after a debug log.
 */
package pellevan.saykit.core;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {
    public final AppContext3 owner;

    public AppLifecycleObserver(AppContext3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        ((AndroidLogger) this.owner.provider.getLogger()).logDebug("[ApplicationLifecycle][onStart]");
        // The LifecycleOwner parameter shadows the field, so this.owner is needed to reach the
        // AppContext3.
        this.owner.foregroundFlow.setValue(Boolean.TRUE);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        ((AndroidLogger) this.owner.provider.getLogger()).logDebug("[ApplicationLifecycle][onStop]");
        this.owner.foregroundFlow.setValue(Boolean.FALSE);
    }
}
