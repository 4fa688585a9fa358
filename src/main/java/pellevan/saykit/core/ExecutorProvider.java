package pellevan.saykit.core;

/**
 * The executor provider the dependency containers hand out (CoreDependencies.getExecutorProvider, FullDependencies.getExecutorProvider).
 */
public interface ExecutorProvider {
}
