package pellevan.saykit.core;

/**
 * Declares no members, so it can only tag implementing types.
 */
public interface SdkMarker {
    /** An ad's CPM in micros (AdRequestJson's scaling). */
    static long cpmMicros(AdInfo2 ad) {
        return AdRequestJson.cpmMicros(ad);
    }
}
