package tracking;

/**
 * One tracker of a VAST ad: its kind (for example "url"), the event it fires on and its URL.
 */
public class VastTracking {
    private final String type;
    private final String event;
    private final String url;

    public VastTracking(String type, String event, String url) {
        this.type = type;
        this.event = event;
        this.url = url;
    }
}
