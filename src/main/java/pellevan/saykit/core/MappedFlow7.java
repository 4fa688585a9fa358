package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class MappedFlow7 implements Flow {
   public final Flow $this_unsafeTransform$inlined;

   public MappedFlow7(MutableStateFlow upstream) {
      this.$this_unsafeTransform$inlined = upstream;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      // Every upstream value passes through NonEmptyListCollector before reaching the collector.
      // Any result other than the sentinel becomes Unit.INSTANCE.
      Object result = this.$this_unsafeTransform$inlined.collect(new NonEmptyListCollector(collector), continuation);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
