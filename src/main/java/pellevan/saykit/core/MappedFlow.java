/*
 * Wraps a MutableSharedFlow as a plain Flow. Its values reach each downstream collector through a
 * KeyFilterCollector built with the stored tag.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class MappedFlow implements Flow {
    public final Flow source;
    public final String tag;

    /**
     * The tag is fixed at construction and is passed to every collector this flow creates.
     */
    public MappedFlow(MutableSharedFlow flow, String tag) {
        this.source = flow;
        this.tag = tag;
    }

    /**
     * The upstream result passes through unchanged only when it equals IntrinsicsKt.getCOROUTINE_SUSPENDED(); any other
     * result becomes Unit.INSTANCE.
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect call gets a new KeyFilterCollector, so concurrent collections do not share
        // filter state.
        Object collect = this.source.collect(new KeyFilterCollector(collector, this.tag), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
