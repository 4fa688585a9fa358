package pellevan.saykit.core;

import Qe.C_2;
import Qe.J_2;

import android.content.Context;

import oe.M_2;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public final class SharedStateWrapper implements AdSource, ComponentSource {

    public final ComponentSource delegate;
    public final C_2 channel;

    /**
     * channel is created once here, and getFlow returns that same instance on every call.
     */
    public SharedStateWrapper(ComponentSource delegate) {
        this.delegate = delegate;
        channel = J_2.b(0, 0, null, 7, null);
    }

    @Override
    public Qe.i_2 getFlow() {
        return channel;
    }

    /**
     * load always throws oe.t_2. fetch returns M_2.a and does nothing else, and the remaining
     * getters forward to delegate.
     */
    @Override
    public Object load(te.f_2 continuation) {
        throw new oe.t_2(null, 1, null);
    }

    @Override
    public Object fetch(te.f_2 continuation) {
        return M_2.a;
    }

    @Override
    public Logger getLogger() {
        return delegate.getLogger();
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return delegate.getCurrentDuration();
    }

    @Override
    public TimeDiffer getTimeDiffer() {
        return delegate.getTimeDiffer();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }
}
