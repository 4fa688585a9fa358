package pellevan.saypromo.ad;

import Le.b_2;
import Le.d_2;
import Le.e_2;

public abstract class AdControllerKt {
    /**
     * A 30-unit duration in SECONDS, built once in the static initializer below.
     */
    static final long TIMEOUT;

    /**
     * Factory that hides AdControllerImpl behind the AdController interface.
     */
    public static final AdController AdController(AdControllerState adControllerState, AdController.Dependencies dependencies) {
        return new AdControllerImpl(adControllerState, dependencies);
    }

    static {
        b_2.a_2 companion = b_2.c;
        TIMEOUT = d_2.C(30, e_2.SECONDS);
    }
}
