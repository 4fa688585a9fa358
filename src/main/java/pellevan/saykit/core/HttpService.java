package pellevan.saykit.core;

/**
 * The http service the dependency containers hand out (AppDependencies3.getHttpClient).
 */
public interface HttpService {
}
