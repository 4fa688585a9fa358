package pellevan.saykit.core;

/**
 * The build info the dependency containers hand out (CoreDependencies.getBuildInfo).
 */
public interface BuildInfo {
}
