package pellevan.saykit.core;

import oe.M_2;

public final class BufferedFlow implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public BufferedFlow(Qe.i_2 flow) {
        this.upstream = flow;
    }

    /**
     * Each value goes through ActivityCheckCollector. The upstream result passes through only when
     * it equals ue.b_2.g().
     */
    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        Object collect = this.upstream.collect(new ActivityCheckCollector(collector), continuation);
        return collect == ue.b_2.g() ? collect : M_2.a;
    }
}
