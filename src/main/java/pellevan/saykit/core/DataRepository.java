package pellevan.saykit.core;

/**
 * The data repository the dependency containers hand out (AppServices4.getRepository).
 */
public interface DataRepository {
}
