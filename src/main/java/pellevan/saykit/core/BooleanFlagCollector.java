package pellevan.saykit.core;

import oe.M_2;

public final class BooleanFlagCollector implements Qe.j_2 {
    public final FullscreenLoadController controller;

    public BooleanFlagCollector(FullscreenLoadController fullscreenLoadController) {
        this.controller = fullscreenLoadController;
    }

    @Override
    public Object emit(Object value, te.f_2 continuation) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        FullscreenLoadController fullscreenLoadController = this.controller;
        fullscreenLoadController.secondaryLoaders.enabled = booleanValue;
        fullscreenLoadController.showBestLoadedAd(fullscreenLoadController.fetchId);
        return M_2.a;
    }
}
