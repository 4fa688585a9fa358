package pellevan.saykit.core;

/**
 * The crypto provider the dependency containers hand out (CoreDependencies.getCryptoProvider).
 */
public interface CryptoProvider {
}
