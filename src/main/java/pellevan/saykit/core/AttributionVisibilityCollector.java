package pellevan.saykit.core;

import com.adjust.sdk.Adjust;

import oe.M_2;

/**
 * Collector that forwards app visibility changes to Adjust: true resumes it, false pauses it.
 */
public final class AttributionVisibilityCollector implements Qe.j_2 {
    public static final AttributionVisibilityCollector INSTANCE = new AttributionVisibilityCollector();

    public static M_2 updateVisibility(boolean visible) {
        AttributionManager manager = AttributionManager.INSTANCE;
        Logger logger = (Logger) SayKitServices.logger.getValue();
        String message = "[AttributionManager] visible=" + visible;
        ((DefaultLogger) logger).logDebug(message);
        // The attribution service is fetched before either Adjust call, so both branches touch it
        // first.
        if (visible) {
            SayKitServices.attribution.getValue();
            Adjust.onResume();
        } else {
            SayKitServices.attribution.getValue();
            Adjust.onPause();
        }
        return M_2.a;
    }

    @Override
    public Object emit(Object obj, te.f_2 continuation) {
        // Accepts only Boolean values; anything else throws ClassCastException. The work runs
        // synchronously and M_2.a is returned.
        return updateVisibility(((Boolean) obj).booleanValue());
    }
}
