/*
 * Supplies the failed-confirmation repository, which forwards these getters, with its DAO, logger,
 * database and coroutine contexts.
 */
package pellevan.saykit.core;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase;
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao;

/**
 * What the failed-confirmation store reads and writes with.
 */
public interface FailedConfirmationContext {
    /**
     * Its io context runs all the repository's queries.
     */
    CoroutineContexts2 getCoroutineContexts();

    FailedConfirmationDao getFailedConfirmationDao();

    Logger getLogger();

    BillingDatabase getBillingDatabase();
}
