package pellevan.saykit.core;

import Ne.P_2;

import android.app.Dialog;

import oe.M_2;

import pellevan.shared.platform.CurrentDuration;

public final class BillingProgressHolder implements RestoreScope, AppContext {
    public final AppContext context;
    public final long delay;
    public Dialog dialog;
    public long lastTime;
    public final We.a_2 mutex;

    public BillingProgressHolder(SayKitContainer container) {
        this.context = container;
        this.mutex = We.g_2.b(false, 1, null);
        Le.b_2.a_2 duration = Le.b_2.c;
        // 500 milliseconds, built through Le.d_2.D.
        this.delay = Le.d_2.D(500L, Le.e_2.MILLISECONDS);
        // Taken at construction, not at the first action.
        this.lastTime = duration.e();
        Qe.i_2 commands = ((GameActivityTracker) ((ActivityProvider) container.lifecycleLazy.getValue())).commands;
        // Collection starts in the container scope as soon as the holder is built, and each
        // command passes through ActivityNullFilterFlow first.
        Qe.k_2.L(Qe.k_2.Q(new ActivityNullFilterFlow(commands), new ActivityCoroutine(this, null)), (P_2) container.scopeLazy.getValue());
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
    public P_2 getScope() {
        return this.context.getScope();
    }

    @Override
    public ActivityProvider getLifecycle() {
        return this.context.getLifecycle();
    }

    public final Object runProgressAction(te.f_2 frame) {
        // Runs ShowBillingProgressAction on the single SayKitLogic thread; the ue.b_2.g() marker
        // is returned as is.
        Object result = Ne.i_2.g((te.j_2) ((CoroutineContextHolder2) this.context.getCoroutineContexts()).logicDispatcher.getValue(), new ShowBillingProgressAction(this, null), frame);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
