/*
 * Mutable record of one config load. It keeps three int fields (success, retry and reloadConfig)
 * and an error message, and each setter simply overwrites its field.
 */
package pellevan.saykit.core;

import org.jetbrains.annotations.NotNull;

public final class ConfigLoadState {

    private int success;

    public final int getSuccess() {
        return success;
    }

    public final void setSuccess(int s) {
        this.success = s;
    }

    private int retry;

    public final int getRetry() {
        return retry;
    }

    public final void setRetry(int r) {
        this.retry = r;
    }

    private int reloadConfig;

    public final int getReloadConfig() {
        return reloadConfig;
    }

    public final void setReloadConfig(int b) {
        this.reloadConfig = b;
    }

    @NotNull
    private String error = "";

    @NotNull
    public final String getError() {
        return error;
    }

    public final void setError(@NotNull String e) {
        this.error = e;
    }
}
