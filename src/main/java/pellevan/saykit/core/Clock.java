package pellevan.saykit.core;

/**
 * The clock the dependency containers hand out (ServiceProvider.getClock).
 */
public interface Clock {
}
