/*
 * A Flow that collects the wrapped shared flow through a FilteredFlowCollector wrapping the
 * downstream collector. Which values reach that collector depends on FilteredFlowCollector.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnitFlow implements Flow {
   public final Flow flow;

   public UnitFlow(MutableSharedFlow source) {
      this.flow = source;
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.flow.collect(new FilteredFlowCollector(collector), continuation);
      // A suspended upstream collect passes its marker up the call chain, and a completed collect
      // yields Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
