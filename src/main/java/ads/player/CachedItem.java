package ads.player;

import app.vast.VastAd;
import addata.AdData2;

/**
 * class representing cached item
 */
public abstract class CachedItem {

    /**
     * Subclasses supply the identity and ad data; this class holds no state of its own.
     */
    public abstract String getId();

    public abstract String getName();

    /**
     * @return VastAd config of the cached item
     */
    public abstract VastAd getConfig();

    /**
     * @return AdData of the cached item
     */
    public abstract AdData2 getAd();


}
