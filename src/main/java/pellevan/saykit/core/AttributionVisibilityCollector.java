/*
 * Forwards a stream of Boolean visibility values to the Adjust SDK. Each value emitted into the
 * singleton collector is logged at debug level, then true calls Adjust.onResume and false calls
 * Adjust.onPause. The collector keeps no state of its own, so the one INSTANCE can serve every
 * collection.
 */
package pellevan.saykit.core;

import com.adjust.sdk.Adjust;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class AttributionVisibilityCollector implements FlowCollector {
    public static final AttributionVisibilityCollector INSTANCE = new AttributionVisibilityCollector();

    /**
     * Returns Unit.INSTANCE so that emit can hand it back as its own result. The logged text reads
     * "[AttributionManager] visible=true" or "[AttributionManager] visible=false".
     */
    public static Unit updateVisibility(boolean visible) {
        AttributionManager manager = AttributionManager.INSTANCE;
        Logger logger = (Logger) ServiceLocator.logger.getValue();
        String message = "[AttributionManager] visible=" + visible;
        ((AndroidLogger) logger).logDebug(message);
        if (visible) {
            ServiceLocator.attribution.getValue();
            Adjust.onResume();
        } else {
            ServiceLocator.attribution.getValue();
            Adjust.onPause();
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        // Accepts only Boolean values; anything else throws ClassCastException. The work runs
        // synchronously and Unit.INSTANCE is returned.
        return updateVisibility(((Boolean) obj).booleanValue());
    }
}
