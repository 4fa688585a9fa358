package pellevan.saykit.core;

/**
 * The ads repository the dependency containers hand out (AppComponent5.getAdsRepository).
 */
public interface AdsRepository {
}
