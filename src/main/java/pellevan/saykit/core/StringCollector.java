/*
 * Forwards each emitted string to the OfferwallManager's reward-received callback, without
 * suspending.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class StringCollector implements FlowCollector {
    public final OfferwallManager $source;

    public StringCollector(OfferwallManager offerwallManager) {
        this.$source = offerwallManager;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The cast requires the upstream flow to emit only strings.
        String str = (String) value;
        this.$source.callRewardReceivedCallback(str);
        return Unit.INSTANCE;
    }
}
