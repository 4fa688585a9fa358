package pellevan.saykit.core;

/**
 * The max http client rate settings the dependency containers hand out (TimeServices.getAnalytics).
 */
public interface MaxHttpClientRateSettings {
}
