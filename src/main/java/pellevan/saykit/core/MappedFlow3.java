package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow3 implements Flow {
   public final Flow upstream;

   public MappedFlow3(Flow upstream) {
      this.upstream = upstream;
   }

   /**
    * Passes the upstream result through only when it is the IntrinsicsKt.getCOROUTINE_SUSPENDED() value; any other result
    * becomes Unit.INSTANCE.
    */
   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result = upstream.collect(new FilteringFlowCollector(collector), continuation);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
