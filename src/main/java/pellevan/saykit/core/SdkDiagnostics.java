package pellevan.saykit.core;

/**
 * The sdk diagnostics the dependency containers hand out (FullDependencies.getSdkDiagnostics).
 */
public interface SdkDiagnostics {
}
