/*
 * Adapts a MutableSharedFlow into a read-only Flow whose collect hands each collection to the
 * shared flow through a wrapping collector.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Wraps the collector in TypeFilterCollector; only a IntrinsicsKt.getCOROUTINE_SUSPENDED() result passes through, otherwise
 * Unit.INSTANCE.
 */
public final class CountedFlow implements Flow {
   public final Flow upstream;

   /**
    * Accepts only a MutableSharedFlow but keeps it typed as a plain Flow, so this class never
    * emits into it.
    */
   public CountedFlow(MutableSharedFlow upstream) {
      this.upstream = upstream;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.upstream.collect(new TypeFilterCollector(collector), continuation);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
