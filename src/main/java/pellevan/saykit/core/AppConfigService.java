package pellevan.saykit.core;

/**
 * The app config service the dependency containers hand out ().
 */
public interface AppConfigService {
}
