package pellevan.saykit.core;

import oe.M_2;

public final class MappedFlow3 implements Qe.i_2 {
   public final Qe.i_2 upstream;

   public MappedFlow3(Qe.i_2 upstream) {
      this.upstream = upstream;
   }

   /**
    * Passes the upstream result through only when it is the ue.b_2.g() value; any other result
    * becomes M_2.a.
    */
   @Override
   public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
      Object result = upstream.collect(new FilteringFlowCollector(collector), continuation);
      return result == ue.b_2.g() ? result : M_2.a;
   }
}
