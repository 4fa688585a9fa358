package pellevan.saykit.core;

/**
 * The app info service the dependency containers hand out ().
 */
public interface AppInfoService {
}
