package app.events;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One error event: its type, platform and message, plus named details in the order they were
 * added.
 */
public class ErrorReport {
    private String type;
    private String platform;
    private String message;
    private final Map<String, String> details = new LinkedHashMap<>();

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void addDetail(String name, String value) {
        this.details.put(name, value);
    }
}
