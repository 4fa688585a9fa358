package pellevan.saykit.core;

/**
 * The install info provider the dependency containers hand out (FullDependencies.getInstallInfoProvider).
 */
public interface InstallInfoProvider {
}
