package pellevan.saykit.core;

/**
 * The install tracker the dependency containers hand out (AppServices3.getInstallTracker).
 */
public interface InstallTracker {
}
