package pellevan.saykit.core;

import Ne.P_2;

import Qe.D_2;
import Qe.N_2;
import Qe.S_2;
import Qe.U_2;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Tracks one current activity through a weak reference and publishes its lifecycle as stateFlow.
 * commands, events and sharedState all derive from stateFlow.
 */
public final class GameActivityTracker implements ActivityProvider, GameActivityDependencies, androidx.lifecycle.e_2 {
    public final GameActivityDependencies $$delegate_0;
    public WeakReference<Activity> activityRef;
    public final Qe.i_2 commands;
    public final Qe.i_2 events;
    public final S_2 sharedState;
    public final D_2 stateFlow;

    public GameActivityTracker(ServiceLocator serviceLocator) {
        this.$$delegate_0 = serviceLocator;
        this.stateFlow = U_2.a(ActivityInitial.INSTANCE);
        UnsafeFlow unsafeFlow = new UnsafeFlow(this.stateFlow);
        this.commands = FlowUtils.share(Qe.k_2.H(new CommandFlowBody(unsafeFlow, null)));
        StateFlowWrapper stateFlowWrapper = new StateFlowWrapper(this.stateFlow);
        this.events = FlowUtils.share(Qe.k_2.H(new EventFlowBody(stateFlowWrapper, null)));
        // sharedState starts as false until the events flow emits.
        this.sharedState = Qe.k_2.W(Qe.k_2.s(new BufferedFlow(this.events)), (P_2) serviceLocator.coroutineScope.getValue(), N_2.a.d(), Boolean.FALSE);
        // Each sharedState value runs ResumedStateAction in the service locator's coroutine scope.
        Qe.k_2.L(Qe.k_2.Q(this.sharedState, new ResumedStateAction(this, null)), (P_2) serviceLocator.coroutineScope.getValue());
        // Push intent handling is started once, at construction.
        Ne.i_2.d((P_2) serviceLocator.coroutineScope.getValue(), null, null, new HandlePushIntent(this, null), 3, null);
    }

    /**
     * All handlers are synchronized, so lifecycle callbacks and handleUpdate never interleave
     * their state writes.
     */
    public final synchronized void handleCreate(Activity activity) {
        ((Logger2) getLogger()).logDebug("[GameActivity][onCreate] activity=" + activity);
        this.stateFlow.setValue(new ActivityCreated(activity));
    }

    public final synchronized void handleDestroy(Activity activity) {
        ((Logger2) getLogger()).logDebug("[GameActivity][onDestroy] activity=" + activity);
        this.stateFlow.setValue(ActivityDestroyed.INSTANCE);
    }

    public final synchronized void handlePause(Activity activity) {
        ((Logger2) getLogger()).logDebug("[GameActivity][onPause] activity=" + activity);
        this.stateFlow.setValue(new ActivityPaused(activity));
    }

    public final synchronized void handleResume(Activity activity) {
        ((Logger2) getLogger()).logDebug("[GameActivity][onResume] activity=" + activity);
        this.stateFlow.setValue(new ActivityResumed(activity));
    }

    /**
     * Ignores an activity that is destroyed, finishing or already tracked. When replacing, it
     * detaches from the old activity and emits that activity's missing steps. For example, a
     * Resumed old activity produces Paused, then Destroyed, before the new one is observed.
     */
    public final synchronized void handleUpdate(Activity activity) {
        ((Logger2) getLogger()).logDebug("[GameActivity][update] activity=" + activity);
        if (activity.isDestroyed()) {
            ((Logger2) getLogger()).logWarning("[GameActivity][update] Activity is destroyed");
            return;
        }
        if (activity.isFinishing()) {
            ((Logger2) getLogger()).logWarning("[GameActivity][update] Activity is finishing");
            return;
        }
        WeakReference<Activity> weakReference = this.activityRef;
        Activity activity2 = weakReference != null ? weakReference.get() : null;
        if (activity == activity2) {
            ((Logger2) getLogger()).logWarning("[GameActivity][update] Activity has already been added");
            return;
        }
        // The reference is swapped before the synthesized events, so they refer to the old
        // activity only through their argument.
        this.activityRef = new WeakReference<>(activity);
        if (activity2 != null) {
            ((androidx.lifecycle.r_2) activity2).getLifecycle().d(this);
            ActivityState value = (ActivityState) this.stateFlow.getValue();
            if (!(value instanceof ActivityInitial)) {
                if (value instanceof ActivityCreated) {
                    handleDestroy(activity2);
                } else if (value instanceof ActivityResumed) {
                    handlePause(activity2);
                    handleDestroy(activity2);
                } else if (value instanceof ActivityPaused) {
                    handleDestroy(activity2);
                } else if (!(value instanceof ActivityDestroyed)) {
                    // Any state type not handled above throws.
                    throw new oe.s_2();
                }
            }
        }
        ((androidx.lifecycle.r_2) activity).getLifecycle().a(this);
    }

    @Override
    public final void onCreate(androidx.lifecycle.r_2 owner) {
        handleCreate((Activity) owner);
    }

    @Override
    public final void onDestroy(androidx.lifecycle.r_2 owner) {
        // The observer is removed before the destroy state is set, so no later callbacks arrive
        // from this owner.
        owner.getLifecycle().d(this);
        handleDestroy((Activity) owner);
    }

    @Override
    public final void onPause(androidx.lifecycle.r_2 owner) {
        handlePause((Activity) owner);
    }

    @Override
    public final void onResume(androidx.lifecycle.r_2 owner) {
        handleResume((Activity) owner);
    }

    @Override
    public final LifecycleSource getLifecycleSource() {
        return this.$$delegate_0.getLifecycleSource();
    }

    @Override
    public final Logger getLogger() {
        return this.$$delegate_0.getLogger();
    }

    @Override
    public final ScopeProvider getScopeProvider() {
        return this.$$delegate_0.getScopeProvider();
    }
}
