package pellevan.saykit.core;

/**
 * The ads service the dependency containers hand out (AppDependencies.getAdsService).
 */
public interface AdsService {
}
