package pellevan.saykit.core;

/**
 * What started a live-updates request, by the kind the server is told (TimerType is "timer").
 */
public abstract class TriggerType {
    public final String value;

    public TriggerType(String value) {
        this.value = value;
    }
}
