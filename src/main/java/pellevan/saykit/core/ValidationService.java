package pellevan.saykit.core;

/**
 * The validation service the dependency containers hand out (FullDependencies.getValidationService).
 */
public interface ValidationService {
}
