package pellevan.saykit.core;

/**
 * The country code provider the dependency containers hand out (AppDependencies6.getCountryCode).
 */
public interface CountryCodeProvider {
}
