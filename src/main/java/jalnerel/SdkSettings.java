/*
 * Holds SDK configuration: cache TTL, timeout, page size, refresh rate, retry count, concurrency
 * and size limits, priority, sample rate, a test flag and lists of networks, formats, allowed
 * types and blocked apps. Setters store values unchanged.
 */
package jalnerel;

import model.BaseModel;

import java.util.List;

public class SdkSettings extends BaseModel {
    private Integer cacheTtl;
    private List networks;
    private Integer timeoutMs;
    private Integer pageSize;
    private Integer refreshRate;
    private List blockedApps;
    private Boolean testMode;
    private Integer retryCount;
    private List allowedTypes;
    private Integer maxConcurrent;
    private Integer minLevel = 0;
    private List formats;
    private Integer maxSize;
    private Integer priority;
    /**
     * sampleRate starts at 1 and minLevel at 0; the other Integer settings start null.
     */
    private Integer sampleRate = 1;
    /**
     * Field initializers run in declaration order, so minLevel is already 0 here and defaultLevel
     * also starts at 0; afterwards the two fields are separate, and no setter in this class
     * changes either.
     */
    private Integer defaultLevel = minLevel;

    public void setAllowedTypes(List list) {
        this.allowedTypes = list;
    }

    public void setBlockedApps(List list) {
        this.blockedApps = list;
    }

    public void setCacheTtl(Integer num) {
        this.cacheTtl = num;
    }

    public void setFormats(List list) {
        this.formats = list;
    }

    public void setMaxConcurrent(Integer num) {
        this.maxConcurrent = num;
    }

    public void setMaxSize(Integer num) {
        this.maxSize = num;
    }

    public void setNetworks(List list) {
        this.networks = list;
    }

    public void setPageSize(Integer num) {
        this.pageSize = num;
    }

    public void setPriority(Integer num) {
        this.priority = num;
    }

    public void setRefreshRate(Integer num) {
        this.refreshRate = num;
    }

    public void setRetryCount(Integer num) {
        this.retryCount = num;
    }

    public void setSampleRate(Integer num) {
        this.sampleRate = num;
    }

    public void setTestMode(Boolean bool) {
        this.testMode = bool;
    }

    public void setTimeoutMs(Integer num) {
        this.timeoutMs = num;
    }
}
