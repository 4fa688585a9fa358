/*
 * Holds the state for a billing progress dialog and runs the show action on the logic thread. The
 * constructor starts collecting the lifecycle's command flow at once. Each value passes through
 * ActivityNullFilterFlow and is handed to ActivityCoroutine with this holder, inside the container
 * scope. runProgressAction switches to the logic dispatcher to run ShowBillingProgressAction. The
 * remaining getters delegate to the container.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.shared.platform.CurrentDuration;

public final class BillingProgressHolder implements RestoreScope, AppContext {
    public final AppContext context;
    /**
     * Stored as the raw long encoding of a kotlin Duration, so it must be read back as a Duration,
     * not as a count of milliseconds.
     */
    public final long delay;
    public Dialog dialog;
    /**
     * Starts at a zero Duration, in the same raw encoding as delay.
     */
    public long lastTime;
    public final Mutex mutex;

    public BillingProgressHolder(SayKitContainer container) {
        this.context = container;
        this.mutex = MutexKt.Mutex(false);
        Duration.Companion duration = Duration.Companion;
        // 500 milliseconds, built through DurationKt.toDuration.
        this.delay = DurationKt.toDuration(500L, DurationUnit.MILLISECONDS);
        this.lastTime = DurationKt.toDuration(0, DurationUnit.SECONDS);
        Flow commands = ((GameActivityTracker) ((ActivityProvider) container.lifecycleLazy.getValue())).commands;
        // Collection begins in the constructor and lasts as long as the container scope, so
        // creating the holder is enough to start reacting to lifecycle commands.
        FlowKt.launchIn(FlowKt.onEach(new ActivityNullFilterFlow(commands), new ActivityCoroutine(this, null)), (CoroutineScope) container.scopeLazy.getValue());
    }

    @Override
    public Logger getLogger() {
        return this.context.getLogger();
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return this.context.getCurrentDuration();
    }

    @Override
    public CoroutineContexts2 getCoroutineContexts() {
        return this.context.getCoroutineContexts();
    }

    @Override
    public CoroutineScope getScope() {
        return this.context.getScope();
    }

    @Override
    public ActivityProvider getLifecycle() {
        return this.context.getLifecycle();
    }

    /**
     * The cast requires the container's coroutine contexts to be a CoroutineContextHolder2. Its
     * logicDispatcher is a single daemon thread, so the action's steps never run at the same
     * instant as other work on that dispatcher.
     */
    public final Object runProgressAction(Continuation frame) {
        // Runs ShowBillingProgressAction on the single SayKitLogic thread; the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker
        // is returned as is.
        Object result = BuildersKt.withContext((CoroutineContext) ((CoroutineContextHolder2) this.context.getCoroutineContexts()).logicDispatcher.getValue(), new ShowBillingProgressAction(this, null), frame);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
