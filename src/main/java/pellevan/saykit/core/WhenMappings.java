package pellevan.saykit.core;

import com.applovin.mediation.MaxNetworkResponseInfo;

/**
 * MaxAdData's switch over a network's load state: 1 for an ad that loaded, 2 for a failed load, 0
 * for a network that was not asked.
 */
final class WhenMappings {
    static final int[] $SwitchMap$com$applovin$mediation$MaxNetworkResponseInfo$AdLoadState;

    static {
        int[] map = new int[MaxNetworkResponseInfo.AdLoadState.values().length];
        map[MaxNetworkResponseInfo.AdLoadState.AD_LOADED.ordinal()] = 1;
        map[MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD.ordinal()] = 2;
        $SwitchMap$com$applovin$mediation$MaxNetworkResponseInfo$AdLoadState = map;
    }

    private WhenMappings() {
    }
}
