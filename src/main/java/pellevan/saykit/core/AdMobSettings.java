package pellevan.saykit.core;

/**
 * The ad mob settings the dependency containers hand out (AppDependencies5.getAdMobSettings).
 */
public interface AdMobSettings {
}
