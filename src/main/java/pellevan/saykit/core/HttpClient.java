package pellevan.saykit.core;

/**
 * The http client the dependency containers hand out (FullDependencies.getHttpClient).
 */
public interface HttpClient {
}
