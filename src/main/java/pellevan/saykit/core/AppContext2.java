package pellevan.saykit.core;

import Ne.P_2;

/**
 * Provides config, contexts, logger, work scope and the statistics logger.
 */
public interface AppContext2 {
    AppConfig getConfig();

    CoroutineContexts2 getCoroutineContexts();

    Logger getLogger();

    P_2 getWorkScope();

    EventLogger getStatistics();
}
