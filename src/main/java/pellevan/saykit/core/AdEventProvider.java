package pellevan.saykit.core;

/**
 * The ad event provider the dependency containers hand out (AppComponent7.getIdentity, AppServices7.getAdEventProvider, FullDependencies.getAdEventProvider).
 */
public interface AdEventProvider {
    /**
     * An ad's cpm: its exact revenue when the mediation gives one, else the estimate.
     */
    static double cpm(AdInfo2 ad) {
        return AdRequestJson.INSTANCE.effectiveCpm(ad);
    }
}
