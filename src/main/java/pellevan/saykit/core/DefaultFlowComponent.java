package pellevan.saykit.core;

/**
 * Has no state; its only work is the call made in the constructor.
 */
public final class DefaultFlowComponent implements FlowComponent {
    public DefaultFlowComponent() {
        Qe.k_2.y();
    }
}
