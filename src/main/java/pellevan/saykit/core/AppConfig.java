package pellevan.saykit.core;

/**
 * The app config the dependency containers hand out (AppComponent6.getConfig, AppContext2.getConfig, AppServices8.getConfig).
 */
public interface AppConfig {
}
