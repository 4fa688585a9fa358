/*
 * Mutable holder for a first-start timestamp, a list of ImpressionData and a list of event
 * strings. The getters return the held list objects themselves, so a caller that mutates a
 * returned list changes this state directly.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsState {
    /**
     * An int that defaults to 0 until setFirstStartTimestamp is called.
     */
    private int FirstStartTimestamp;
    @NotNull
    private List<ImpressionData> Data = new ArrayList<>();
    @NotNull
    private List<String> AnalyzedEvents = new ArrayList<>();

    @NotNull
    public List<String> getAnalyzedEvents() {
        return this.AnalyzedEvents;
    }

    @NotNull
    public List<ImpressionData> getData() {
        return this.Data;
    }

    public int getFirstStartTimestamp() {
        return this.FirstStartTimestamp;
    }

    public void setAnalyzedEvents(@NotNull List<String> list) {
        this.AnalyzedEvents = list;
    }

    public void setData(@NotNull List<ImpressionData> list) {
        this.Data = list;
    }

    public void setFirstStartTimestamp(int timestamp) {
        this.FirstStartTimestamp = timestamp;
    }
}
