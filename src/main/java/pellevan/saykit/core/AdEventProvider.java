package pellevan.saykit.core;

/**
 * The ad event provider the dependency containers hand out (AppComponent7.getIdentity, AppServices7.getAdEventProvider, FullDependencies.getAdEventProvider).
 */
public interface AdEventProvider {
}
