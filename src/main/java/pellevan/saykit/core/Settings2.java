package pellevan.saykit.core;

/**
 * The ad settings an ad component reads (AdServices.getAdConfig).
 */
public interface Settings2 {
}
