package pellevan.saykit.core;

import java.util.List;
import okio.Buffer;

/**
 * Load request values. The lists are kept as passed, not copied, so later changes made by the
 * caller show through.
 */
public final class LoadParams {
    public final String placementId;
    public final Buffer format;
    public final long timestamp;
    public final List<Integer> networkList;
    public final List<Integer> eventList;
    public final int sessionCount;

    public LoadParams(String placementId, Buffer format, long timestamp, List<Integer> networkList, List<Integer> eventList, int sessionCount) {
        this.placementId = placementId;
        this.format = format;
        this.timestamp = timestamp;
        this.networkList = networkList;
        this.eventList = eventList;
        this.sessionCount = sessionCount;
    }
}
