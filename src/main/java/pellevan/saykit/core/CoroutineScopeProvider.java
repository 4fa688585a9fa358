package pellevan.saykit.core;

import Ne.P_2;

public interface CoroutineScopeProvider {
    Logger getLogger();

    P_2 getAppScope();

    ActivityProvider getClock();
}
