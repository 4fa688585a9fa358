package pellevan.saykit.core;

/**
 * The dsa limit the dependency containers hand out (ServiceProvider.getAccountLimit).
 */
public interface DsaLimit {
}
