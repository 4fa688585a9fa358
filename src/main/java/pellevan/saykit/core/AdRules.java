package pellevan.saykit.core;

/**
 * The rules ad logic follows (AdDependencies).
 */
public interface AdRules {
}
