package pellevan.saykit.core;

/**
 * The time source the dependency containers hand out (AppServices8.getTimeSource).
 */
public interface TimeSource {
}
