package pellevan.saykit.core;

/**
 * The url provider the dependency containers hand out (FullDependencies.getUrlProvider).
 */
public interface UrlProvider {
}
