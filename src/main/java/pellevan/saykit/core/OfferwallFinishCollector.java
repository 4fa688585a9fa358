package pellevan.saykit.core;

import oe.M_2;

import pellevan.saykit.feature.offerwall.OfferwallActivity;

public final class OfferwallFinishCollector implements Qe.j_2 {
    public final OfferwallActivity activity;

    public OfferwallFinishCollector(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, te.f_2 continuation) {
        // Only OfferwallClose is expected; it finishes the activity, and any other value throws.
        if (value instanceof OfferwallClose) {
            activity.finish();
            return M_2.a;
        }
        throw new oe.s_2();
    }
}
