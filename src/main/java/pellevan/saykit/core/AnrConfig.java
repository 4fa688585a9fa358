/*
 * Holds mutable ANR-service settings: enabled, timeout and type as plain ints, and ping events as
 * a string. Fields start at 0 and at an empty string, and the setters overwrite them without
 * checking range.
 */
package pellevan.saykit.core;

import org.jetbrains.annotations.NotNull;

public final class AnrConfig {
    private int anr_service_enabled;
    private int anr_service_timeout;
    @NotNull
    private String ping_events = "";
    private int anr_service_type;

    public final int getAnr_service_enabled() {
        return anr_service_enabled;
    }

    public final void setAnr_service_enabled(int n) {
        anr_service_enabled = n;
    }

    public final int getAnr_service_timeout() {
        return anr_service_timeout;
    }

    public final void setAnr_service_timeout(int n) {
        anr_service_timeout = n;
    }

    @NotNull
    public final String getPing_events() {
        return ping_events;
    }

    public final void setPing_events(@NotNull String str) {
        ping_events = str;
    }

    public final int getAnr_service_type() {
        return anr_service_type;
    }

    public final void setAnr_service_type(int n) {
        anr_service_type = n;
    }

    /**
     * Returns a new instance with all four values copied, so a later setter call on either object
     * does not change the other.
     */
    @NotNull
    public final AnrConfig Clone() {
        AnrConfig config = new AnrConfig();
        config.ping_events = ping_events;
        config.anr_service_enabled = anr_service_enabled;
        config.anr_service_timeout = anr_service_timeout;
        config.anr_service_type = anr_service_type;
        return config;
    }
}
