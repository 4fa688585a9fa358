package pellevan.saykit.core;

import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class FlowEmitter {
    public static final Object emit(MutableSharedFlow flow, Object obj, Continuation frame) {
        Object result = flow.emit(obj, frame);
        // The IntrinsicsKt.getCOROUTINE_SUSPENDED() marker is returned as is; every other result becomes Unit.INSTANCE.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
