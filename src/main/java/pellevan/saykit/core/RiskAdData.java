package pellevan.saykit.core;

/**
 * The data of one ad of AdMob's own units: an ad's data as the rest of the SDK reads it.
 */
public interface RiskAdData extends AdInfo2 {
}
