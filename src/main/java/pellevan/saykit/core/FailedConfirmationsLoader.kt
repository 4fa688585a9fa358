package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao

internal class FailedConfirmationsLoader(
    private val storage: FailedConfirmationRepository,
) {
    /**
     * Logs the call first, then returns every row from the DAO, untyped.
     */
    suspend fun load(): Any? {
        LogUtil.log(
            storage.source.getLogger(),
            "GoogleBillingStorage",
            "getFailedConfirmations",
            null,
        )
        val dao: FailedConfirmationDao = storage.source.getFailedConfirmationDao()
        return dao.queryAll()
    }
}
