package pellevan.saykit.core;

/**
 * The session provider the dependency containers hand out (CoreDependencies.getSessionProvider).
 */
public interface SessionProvider {
}
