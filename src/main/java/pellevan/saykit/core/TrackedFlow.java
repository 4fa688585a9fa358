package pellevan.saykit.core;

import Qe.D_2;

import oe.M_2;

/**
 * Wraps the collector in BooleanFilterCollector2; only a ue.b_2.g() result passes through,
 * otherwise M_2.a.
 */
public final class TrackedFlow implements Qe.i_2 {
   public final Qe.i_2 upstream;

   public TrackedFlow(D_2 upstream) {
      this.upstream = upstream;
   }

   @Override
   public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
      Object result = this.upstream.collect(new BooleanFilterCollector2(collector), continuation);
      return result == ue.b_2.g() ? result : M_2.a;
   }
}
