/*
 * Mutable record of one ad impression: a type string, an int timestamp and a float CPM. The CPM is
 * not a constructor argument, so it stays 0 until setCPM is called.
 */
package pellevan.saykit.core;

import org.jetbrains.annotations.NotNull;

public final class ImpressionData {

    @NotNull
    private String Type;

    /**
     * ImpressionReporter fills this with whole seconds, truncated to int, and fills the type with
     * "r" for rewarded or "i" otherwise.
     */
    private int Timestamp;

    public ImpressionData(@NotNull String str, int i) {
        this.Type = str;
        this.Timestamp = i;
    }

    public final float getCPM() {
        return CPM;
    }

    public final void setCPM(float f) {
        this.CPM = f;
    }

    private float CPM;

    public final int getTimestamp() {
        return this.Timestamp;
    }

    public final void setTimestamp(int i) {
        this.Timestamp = i;
    }

    @NotNull
    public final String getType() {
        return this.Type;
    }

    public final void setType(@NotNull String str) {
        this.Type = str;
    }
}
