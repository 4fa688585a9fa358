/*
 * Adapts a MutableStateFlow into a read-only Flow whose collect hands each collection to the state
 * flow through a wrapping collector.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Wraps the collector in BooleanFilterCollector2; only a IntrinsicsKt.getCOROUTINE_SUSPENDED() result passes through,
 * otherwise Unit.INSTANCE.
 */
public final class TrackedFlow implements Flow {
   public final Flow upstream;

   /**
    * Accepts only a MutableStateFlow but keeps it typed as a plain Flow, so nothing here can set
    * its value.
    */
   public TrackedFlow(MutableStateFlow upstream) {
      this.upstream = upstream;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.upstream.collect(new BooleanFilterCollector2(collector), continuation);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
