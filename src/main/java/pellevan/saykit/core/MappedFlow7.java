package pellevan.saykit.core;

import oe.M_2;

public final class MappedFlow7 implements Qe.i_2 {
   public final Qe.i_2 $this_unsafeTransform$inlined;

   public MappedFlow7(Qe.D_2 upstream) {
      this.$this_unsafeTransform$inlined = upstream;
   }

   @Override
   public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
      // Every upstream value passes through NonEmptyListCollector before reaching the collector.
      // Any result other than the sentinel becomes M_2.a.
      Object result = this.$this_unsafeTransform$inlined.collect(new NonEmptyListCollector(collector), continuation);
      return result == ue.b_2.g() ? result : M_2.a;
   }
}
