package pellevan.saykit.core;

import oe.M_2;

public final class FlowWrapper implements Qe.i_2 {
   public final Qe.i_2 $this_unsafeTransform$inlined;

   public FlowWrapper(Qe.i_2 upstream) {
      this.$this_unsafeTransform$inlined = upstream;
   }

   @Override
   public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
      // Every upstream value passes through FilteringCollector4 first. Any result other than the
      // sentinel becomes M_2.a.
      Object result = this.$this_unsafeTransform$inlined.collect(new FilteringCollector4(collector), continuation);
      return result == ue.b_2.g() ? result : M_2.a;
   }
}
