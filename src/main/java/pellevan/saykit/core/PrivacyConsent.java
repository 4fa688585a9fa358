package pellevan.saykit.core;

/**
 * The privacy consent the dependency containers hand out (AppDependencies5.getPrivacyConsent).
 */
public interface PrivacyConsent {
}
