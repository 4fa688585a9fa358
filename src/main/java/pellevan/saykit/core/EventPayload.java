/*
 * Mutable holder for two attribution strings. Both start as empty strings rather than null and
 * have plain getters and setters.
 */
package pellevan.saykit.core;

import org.jetbrains.annotations.NotNull;

public final class EventPayload {
    @NotNull
    private String Attribution = "";
    @NotNull
    private String AttributionToken = "";

    @NotNull
    public final String getAttribution() {
        return this.Attribution;
    }

    @NotNull
    public final String getAttributionToken() {
        return this.AttributionToken;
    }

    /**
     * NotNull is only an annotation here; the setter itself does not check its argument.
     */
    public final void setAttribution(@NotNull String attribution) {
        this.Attribution = attribution;
    }

    public final void setAttributionToken(@NotNull String attributionToken) {
        this.AttributionToken = attributionToken;
    }
}
