/*
 * Pairs a timestamp with a list of items, both fixed at construction and publicly readable.
 */
package pellevan.saykit.core;

import java.util.List;

public final class PendingBatch implements SdkMarker {
    public final long timestamp;
    public final List items;

    public PendingBatch(long timestamp, List items) {
        this.timestamp = timestamp;
        this.items = items;
    }
}
