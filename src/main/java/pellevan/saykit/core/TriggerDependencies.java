package pellevan.saykit.core;

/**
 * What the trigger validator reads: the logger and the source of trigger times.
 */
public interface TriggerDependencies {
    Logger getLogger();

    TriggerCalculator getTriggerSource();
}
