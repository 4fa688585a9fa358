// Stand-in for the ad SDK's version value (not on any registry): major.minor.patch.
package versioning;

public final class SdkVersion2 {
    private final int major;
    private final int minor;
    private final int patch;

    public SdkVersion2(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
