/*
 * Keeps cached items in a map by id; remove hands back the dropped item, or null if none.
 */
package ads.player;

import java.util.HashMap;
import java.util.Map;

public class ItemCache {

    private final String key = "latestZoneId";
    private final Map entries;

    public ItemCache() {
        entries = new HashMap();
    }

    public ads.player.CachedItem remove(String id) {
        return (CachedItem)entries.remove(id);
    }
}
