package pellevan.saykit.core;

/**
 * The app service the dependency containers hand out (AppDependencies.getAppService).
 */
public interface AppService {
}
