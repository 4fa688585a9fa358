package pellevan.saykit.core;

/**
 * The ad cache system the dependency containers hand out (ServiceProvider.getCache).
 */
public interface AdCacheSystem {
}
