/*
 * Declares the Room database for the purchase feature's seven tables, each under a short name, and
 * exposes one DAO accessor per table group. BillingDatabase_Impl supplies the accessor bodies and
 * the list of tracked tables.
 */
package pellevan.saykit.feature.purchase.data.db

import androidx.room.RoomDatabase
import pellevan.saykit.feature.purchase.data.db.dao.AmazonPurchaseDao
import pellevan.saykit.feature.purchase.data.db.dao.BillingProductInfoDao
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseAnalyticsDao
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseRequestDao
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao
import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao

internal abstract class BillingDatabase : RoomDatabase() {
    /**
     * The DAO queries write these names as literals, so changing a value here does not rename the
     * table they read. Both must be kept in step.
     */
    companion object {
        const val TABLE_AMAZON_PURCHASE = "t6"
        const val TABLE_CONFIRMATION = "t1"
        const val TABLE_PRODUCT_INFO = "t3"
        const val TABLE_PURCHASE_ANALYTICS = "t4"
        const val TABLE_PURCHASE_REQUEST = "t5"
        const val TABLE_SAY_PAY_PURCHASE = "t7"
        const val TABLE_VALIDATION = "t2"
    }

    abstract fun amazonPurchaseDao(): AmazonPurchaseDao
    abstract fun failedConfirmationDao(): FailedConfirmationDao
    abstract fun productInfoDao(): BillingProductInfoDao
    abstract fun purchaseAnalyticsDao(): PurchaseAnalyticsDao
    abstract fun purchaseRequestDao(): PurchaseRequestDao
    abstract fun sayPayPurchaseDao(): SayPayPurchaseDao
    abstract fun validationDao(): PurchaseValidationDao
}
