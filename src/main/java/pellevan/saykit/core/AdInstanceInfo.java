package pellevan.saykit.core;

/**
 * The AdMob ad instance an ad was loaded for: its instance id.
 */
public final class AdInstanceInfo {
    public final String instanceId;

    public AdInstanceInfo(String instanceId) {
        this.instanceId = instanceId;
    }
}
