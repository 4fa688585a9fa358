package pellevan.saykit.core;

/**
 * A component built around a flow (DefaultFlowComponent).
 */
public interface FlowComponent {
}
