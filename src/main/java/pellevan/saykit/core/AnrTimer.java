package pellevan.saykit.core;

/**
 * The watchdog that reports a main-thread hang to the ANR tracker (ProgressTimer, on ANR-WatchDog).
 */
public interface AnrTimer {
}
