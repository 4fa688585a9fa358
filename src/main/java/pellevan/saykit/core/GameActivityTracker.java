/*
 * Follows the game activity's lifecycle and exposes it as flows. handleUpdate attaches this object
 * as a lifecycle observer to a new activity, after first driving the previous activity's state to
 * destroyed. The observer callbacks then call the synchronized handle methods, which set stateFlow
 * and currentActivity. In the constructor, commands and events are shared flows derived from
 * stateFlow, and sharedState is a boolean derived from events that starts at false. Further
 * coroutines in the dependency scope react to sharedState and run HandlePushIntent.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.app.Activity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class GameActivityTracker implements ActivityProvider, GameActivityDependencies, DefaultLifecycleObserver {
    /**
     * The dependencies that the logger, scope provider, lifecycle source and push intent getters
     * forward to.
     */
    public final GameActivityDependencies $$delegate_0;
    /**
     * Weak reference to the activity handleUpdate last attached to, used to spot repeat calls and
     * to detach the old activity. Because it is weak, it does not keep that activity alive.
     */
    public WeakReference<Activity> activityRef;
    public final Flow commands;
    public final Flow events;
    public final StateFlow sharedState;
    /**
     * The latest lifecycle state, starting at ActivityInitial; commands, events and sharedState
     * all derive from it.
     */
    public final MutableStateFlow stateFlow;
    /** The game's activity from its creation to its destruction, null otherwise. */
    public final MutableStateFlow<Activity> currentActivity = StateFlowKt.MutableStateFlow(null);

    public GameActivityTracker(GameActivityDependencies serviceLocator) {
        this.$$delegate_0 = serviceLocator;
        this.stateFlow = StateFlowKt.MutableStateFlow(ActivityInitial.INSTANCE);
        UnsafeFlow unsafeFlow = new UnsafeFlow(this.stateFlow);
        this.commands = FlowUtils.share(FlowKt.flow(new CommandFlowBody(unsafeFlow, null)));
        StateFlowWrapper stateFlowWrapper = new StateFlowWrapper(this.stateFlow);
        this.events = FlowUtils.share(FlowKt.flow(new EventFlowBody(stateFlowWrapper, null)));
        // sharedState starts as false, begins sharing lazily on its first subscriber and emits
        // only when the value changes.
        this.sharedState = FlowKt.stateIn(FlowKt.distinctUntilChanged(new BufferedFlow(this.events)), serviceLocator.getScopeProvider().getScope(), SharingStarted.Companion.getLazily(), Boolean.FALSE);
        // Collecting sharedState here makes it subscribed during construction, so its lazy sharing
        // starts at once.
        FlowKt.launchIn(FlowKt.onEach(this.sharedState, new ResumedStateAction(this, null)), serviceLocator.getScopeProvider().getScope());
        // Launches HandlePushIntent in the dependency scope with default start, so it is scheduled
        // right away.
        BuildersKt.launch(serviceLocator.getScopeProvider().getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HandlePushIntent(this, null));
    }

    @Override
    public final StateFlow<Activity> getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The handle methods are synchronized so updates from observer callbacks and from handleUpdate
     * do not interleave. Creation publishes the activity in both stateFlow and currentActivity.
     */
    public final synchronized void handleCreate(Activity activity) {
        getLogger().logDebug("[GameActivity][onCreate] activity=" + activity);
        this.stateFlow.setValue(new ActivityCreated(activity));
        this.currentActivity.setValue(activity);
    }

    /**
     * Clearing currentActivity means getCurrentActivity observers see null after destruction.
     */
    public final synchronized void handleDestroy(Activity activity) {
        getLogger().logDebug("[GameActivity][onDestroy] activity=" + activity);
        this.stateFlow.setValue(ActivityDestroyed.INSTANCE);
        this.currentActivity.setValue(null);
    }

    /**
     * Pausing changes only stateFlow, so currentActivity still holds the paused activity.
     */
    public final synchronized void handlePause(Activity activity) {
        getLogger().logDebug("[GameActivity][onPause] activity=" + activity);
        this.stateFlow.setValue(new ActivityPaused(activity));
    }

    /**
     * Resuming publishes the activity in currentActivity again, along with the resumed state.
     */
    public final synchronized void handleResume(Activity activity) {
        getLogger().logDebug("[GameActivity][onResume] activity=" + activity);
        this.stateFlow.setValue(new ActivityResumed(activity));
        this.currentActivity.setValue(activity);
    }

    /**
     * Ignores destroyed, finishing or already attached activities; otherwise the new activity
     * replaces the old one as the observed activity. Adding the observer makes the Lifecycle
     * replay events up to the activity's current state, so onCreate and onResume can run inside
     * this call. Java monitors are reentrant, so those nested synchronized handle calls do not
     * deadlock.
     */
    public final synchronized void handleUpdate(Activity activity) {
        getLogger().logDebug("[GameActivity][update] activity=" + activity);
        if (activity.isDestroyed()) {
            getLogger().logWarning("[GameActivity][update] Activity is destroyed");
            return;
        }
        if (activity.isFinishing()) {
            getLogger().logWarning("[GameActivity][update] Activity is finishing");
            return;
        }
        WeakReference<Activity> weakReference = this.activityRef;
        Activity activity2 = weakReference != null ? weakReference.get() : null;
        if (activity == activity2) {
            getLogger().logWarning("[GameActivity][update] Activity has already been added");
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        // When an activity is replaced, stateFlow is brought to destroyed first. For example, a
        // resumed old activity gets a pause and then a destroy before the new activity's replayed
        // events arrive.
        if (activity2 != null) {
            ((LifecycleOwner) activity2).getLifecycle().removeObserver(this);
            // ActivityDestroyed needs no extra step, and an unknown state throws
            // NoWhenBranchMatchedException.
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
                    throw new NoWhenBranchMatchedException();
                }
            }
        }
        ((LifecycleOwner) activity).getLifecycle().addObserver(this);
    }

    /**
     * The callbacks cast the owner to Activity, so this observer must only be added to activities,
     * as handleUpdate does.
     */
    @Override
    public final void onCreate(LifecycleOwner owner) {
        handleCreate((Activity) owner);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // The observer is removed on destroy, so the destroyed activity's lifecycle no longer
        // calls back into this tracker.
        owner.getLifecycle().removeObserver(this);
        handleDestroy((Activity) owner);
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        handlePause((Activity) owner);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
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

    @Override
    public final PushIntentRecord getPushIntentRecord() {
        return this.$$delegate_0.getPushIntentRecord();
    }
}
