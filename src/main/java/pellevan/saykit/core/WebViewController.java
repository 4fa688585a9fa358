package pellevan.saykit.core;

/**
 * The web view controller the dependency containers hand out (FullDependencies.getWebViewController).
 */
public interface WebViewController {
}
