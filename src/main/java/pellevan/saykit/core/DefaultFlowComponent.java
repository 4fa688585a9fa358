/*
 * Builds an empty flow during construction and discards it. The component holds no state.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.FlowKt;

public final class DefaultFlowComponent implements FlowComponent {
    public DefaultFlowComponent() {
        FlowKt.emptyFlow();
    }
}
