package pellevan.saykit.core;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.time.Duration;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ImpressionReporter implements AdStatsProvider {

    public void reportImpression(boolean rewarded, long duration, double cpm) {
        String type = rewarded ? "r" : "i";
        // The (int) cast keeps only the low 32 bits, so results beyond the int range wrap.
        int timestamp = (int) DurationCalls.inWholeSeconds(duration);
        // Touches the singleton so its class is initialized
        ImpressionLogManager manager = ImpressionLogManager.INSTANCE;
        ImpressionData data = new ImpressionData(type, timestamp);
        float cpmValue = (float) cpm;
        // Any non-zero disable_imp_manager skips reporting. The cpm goes to ImpressionTask
        // separately, not through ImpressionData.
        if (ConfigHolder.get().getRuntime().getDisable_imp_manager() == 0) {
            BuildersKt.launch((CoroutineScope) ServiceLocator.coroutineScope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImpressionTask(data, cpmValue, null));
        }
    }

    /**
     * The same with the duration as a Duration, for Kotlin callers (which can't pass its raw value).
     */
    public void reportImpressionAt(boolean rewarded, Duration duration, double cpm) {
        reportImpression(rewarded, DurationCalls.unbox(duration), cpm);
    }
}
