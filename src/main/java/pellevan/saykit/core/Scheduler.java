package pellevan.saykit.core;

/**
 * The scheduler the dependency containers hand out (TimeServices.getScheduler).
 */
public interface Scheduler {
}
