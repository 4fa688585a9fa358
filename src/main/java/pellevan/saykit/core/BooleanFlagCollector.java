/*
 * Flow collector that takes each emitted Boolean and uses it to enable or disable the controller's
 * secondary loaders. It then asks the controller to show the best loaded ad for the controller's
 * current fetchId.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class BooleanFlagCollector implements FlowCollector {
    public final FullscreenLoadController controller;

    public BooleanFlagCollector(FullscreenLoadController fullscreenLoadController) {
        this.controller = fullscreenLoadController;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        FullscreenLoadController fullscreenLoadController = this.controller;
        // The flag is set before showBestLoadedAd is called, so the ad choice already sees the new
        // enabled state.
        fullscreenLoadController.secondaryLoaders.enabled = booleanValue;
        fullscreenLoadController.showBestLoadedAd(fullscreenLoadController.fetchId);
        return Unit.INSTANCE;
    }
}
