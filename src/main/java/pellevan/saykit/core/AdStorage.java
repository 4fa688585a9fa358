package pellevan.saykit.core;

/**
 * The ad storage the dependency containers hand out (AppServices8.getAdStorage).
 */
public interface AdStorage {
}
