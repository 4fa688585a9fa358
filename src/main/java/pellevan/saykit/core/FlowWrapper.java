/*
 * Flow that forwards collection to the upstream flow it wraps, passing each upstream value through
 * a FilteringCollector4 built around the downstream collector. Collection finishes when the
 * upstream's collect returns.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowWrapper implements Flow {
   public final Flow $this_unsafeTransform$inlined;

   /**
    * The upstream is stored as given; every call to collect starts one upstream collect with a
    * fresh FilteringCollector4.
    */
   public FlowWrapper(Flow upstream) {
      this.$this_unsafeTransform$inlined = upstream;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      // Every upstream value passes through FilteringCollector4 first. Any result other than the
      // sentinel becomes Unit.INSTANCE.
      Object result = this.$this_unsafeTransform$inlined.collect(new FilteringCollector4(collector), continuation);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
