/*
 * Builds semicolon-separated impression payload strings that start with the version tag v1. The
 * fields come from a wrapped service container: analytic level, network type, playing time,
 * session id, currency balances and a config value. buildPayload always emits the full record with
 * the floor fields. buildFallbackPayload emits a shorter record whose extra fields depend on a
 * remote config flag. The getters forward to the container, and callers cast the results to
 * concrete implementations, so the container has to supply those types.
 */
package pellevan.saykit.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ImpressionDataBuilder implements ImpressionDataSource, CoreComponents {
    public final CoreComponents services;

    public ImpressionDataBuilder(CoreComponents dependencyContainer) {
        this.services = dependencyContainer;
    }

    public final String buildFallbackPayload(String str) {
        String playingTime;
        // Reads the banner_imp_cd runtime flag. When the flag is off, every field except v1 and
        // the given string is left empty.
        boolean enabled = BooleanFlags.isEnabled(RemoteConfigManager.currentConfig.getRuntime().getBanner_imp_cd());
        boolean hasPayload = str != null;
        // When the flag is off and the string is null, there is nothing to report, so null is
        // returned instead of a payload.
        if (!enabled && !hasPayload) {
            return null;
        }
        String analyticLevel = enabled ? String.valueOf(((SayKitAnalyticsSettings) getScopeProvider()).getAnalyticLevel()) : "";
        String networkType = enabled ? ((NetworkInfoImpl) getNetwork()).getNetworkType() : "";
        if (enabled) {
            PlayingTimeTracker playingTimeTracker = (PlayingTimeTracker) getPlayingTimeTracker();
            long accumulated;
            // The tracker is updated and read under its own lock, so the time update and the total
            // are taken together.
            synchronized (playingTimeTracker) {
                playingTimeTracker.updateTime();
                accumulated = DurationCalls.totalTime(playingTimeTracker);
            }
            // Total playing time is reported in whole seconds.
            playingTime = String.valueOf(DurationCalls.inWholeSeconds(accumulated));
        } else {
            playingTime = "";
        }
        // Example: with the flag off and the string x, the result is v1;;;;;x. A limit of -1 means
        // joinToString never truncates.
        return CollectionsKt.joinToString(CollectionsKt.mutableListOf(new String[]{"v1", analyticLevel, networkType, playingTime, enabled ? ((SessionStorageImpl) getStorage()).refreshSessionId() : "", !hasPayload ? "" : str}), ";", "", "", -1, "...", null);
    }

    @Override
    public NetworkInfo getNetwork() {
        return this.services.getNetwork();
    }

    @Override
    public SettingsStorage getScopeProvider() {
        return this.services.getScopeProvider();
    }

    @Override
    public SessionStorage getStorage() {
        return this.services.getStorage();
    }

    /**
     * The str argument becomes the second field. The floor and the floor index become the last two
     * fields, each empty when null.
     */
    public final String buildPayload(String str, Float f, Integer num) {
        String analyticLevel = String.valueOf(((SayKitAnalyticsSettings) getScopeProvider()).getAnalyticLevel());
        String networkType = ((NetworkInfoImpl) getNetwork()).getNetworkType();
        PlayingTimeTracker playingTimeTracker = (PlayingTimeTracker) getPlayingTimeTracker();
        long accumulated;
        synchronized (playingTimeTracker) {
            playingTimeTracker.updateTime();
            accumulated = DurationCalls.totalTime(playingTimeTracker);
        }
        String playingTime = String.valueOf(DurationCalls.inWholeSeconds(accumulated));
        // refreshSessionId runs each time a payload is built.
        String sessionId = ((SessionStorageImpl) getStorage()).refreshSessionId();
        SayKitAnalyticsSettings softSettings = (SayKitAnalyticsSettings) getScopeProvider();
        // The new soft currency store is preferred, and the old store is read only when the new
        // value is null. Hard currency follows the same rule below.
        Long softNew = softSettings.getCurrencySoftNewStore().getValue();
        long soft;
        if (softNew != null) {
            soft = softNew;
        } else {
            soft = softSettings.getCurrencySoftOldStore().getValue();
        }
        String softCurrency = String.valueOf(soft);
        SayKitAnalyticsSettings hardSettings = (SayKitAnalyticsSettings) getScopeProvider();
        Long hardNew = hardSettings.getCurrencyHardNewStore().getValue();
        long hard;
        if (hardNew != null) {
            hard = hardNew;
        } else {
            hard = hardSettings.getCurrencyHardOldStore().getValue();
        }
        // Nine fields come first: v1, str, analytic level, network type, playing seconds, session
        // id, soft balance, hard balance and the config value.
        List parts = CollectionsKt.mutableListOf(new String[]{"v1", str, analyticLevel, networkType, playingTime, sessionId, softCurrency, String.valueOf(hard), ((ConfigSourceImpl) getConfigSource()).getValue()});
        String floorIndexText = null;
        String floorText;
        if (f != null) {
            floorText = String.valueOf(f.floatValue());
        } else {
            floorText = null;
        }
        parts.add(floorText == null ? "" : floorText);
        if (num != null) {
            floorIndexText = String.valueOf(num.intValue());
        }
        parts.add(floorIndexText == null ? "" : floorIndexText);
        // Example: with floor 1.5 and index 2 the record ends with ;1.5;2. With both null it ends
        // with two bare semicolons.
        return CollectionsKt.joinToString(parts, ";", "", "", -1, "...", null);
    }

    @Override
    public PlayingTimeSource getPlayingTimeTracker() {
        return this.services.getPlayingTimeTracker();
    }

    @Override
    public ConfigSource getConfigSource() {
        return this.services.getConfigSource();
    }

    @Override
    public ConfigStore getConfigStore() {
        return this.services.getConfigStore();
    }
}
