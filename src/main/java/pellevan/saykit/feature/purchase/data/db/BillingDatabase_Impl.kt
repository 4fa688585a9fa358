/*
 * Room database class that builds each DAO implementation on first use and gives Room what it
 * requests while opening: the open delegate, the migration objects, the invalidation tracker over
 * the seven tables, and the empty converter and spec registries. Each abstract accessor from
 * BillingDatabase returns a lazily created DAO that holds this database as its back reference. The
 * same seven table names appear in the tracker, in clearAllTables and in the DAO queries, and they
 * must match the constants in BillingDatabase.
 */
package pellevan.saykit.feature.purchase.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import pellevan.saykit.core.AmazonPurchaseDaoImpl
import pellevan.saykit.core.BillingAutoMigrationSpec1
import pellevan.saykit.core.BillingDatabaseOpenDelegate
import pellevan.saykit.core.BillingProductInfoDaoImpl
import pellevan.saykit.core.FailedConfirmationDao_Impl
import pellevan.saykit.core.Migration2To3
import pellevan.saykit.core.Migration3To4
import pellevan.saykit.core.Migration4To5
import pellevan.saykit.core.PurchaseAnalyticsDaoImpl
import pellevan.saykit.core.PurchaseRequestDaoImpl
import pellevan.saykit.core.PurchaseValidationDaoImpl
import pellevan.saykit.core.SayPayPurchaseDaoImpl
import pellevan.saykit.feature.purchase.data.db.dao.AmazonPurchaseDao
import pellevan.saykit.feature.purchase.data.db.dao.BillingProductInfoDao
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseAnalyticsDao
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseRequestDao
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao
import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao

// Room finds this implementation by the "<database>_Impl" naming convention.
@Suppress("UNCHECKED_CAST", "DEPRECATION", "ReplaceJavaStaticMethodWithKotlinAnalog")
internal class BillingDatabase_Impl : BillingDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still get one DAO instance
   * per database. The same holds for the six fields below.
   */
  private val _failedConfirmationDao: Lazy<FailedConfirmationDao> = lazy {
    FailedConfirmationDao_Impl(this)
  }

  private val _purchaseValidationDao: Lazy<PurchaseValidationDao> = lazy {
    PurchaseValidationDaoImpl(this)
  }

  private val _billingProductInfoDao: Lazy<BillingProductInfoDao> = lazy {
    BillingProductInfoDaoImpl(this)
  }

  private val _amazonPurchaseDao: Lazy<AmazonPurchaseDao> = lazy {
    AmazonPurchaseDaoImpl(this)
  }

  private val _purchaseRequestDao: Lazy<PurchaseRequestDao> = lazy {
    PurchaseRequestDaoImpl(this)
  }

  private val _purchaseAnalyticsDao: Lazy<PurchaseAnalyticsDao> = lazy {
    PurchaseAnalyticsDaoImpl(this)
  }

  private val _sayPayPurchaseDao: Lazy<SayPayPurchaseDao> = lazy {
    SayPayPurchaseDaoImpl(this)
  }

  /**
   * The open delegate lives outside this class, so it attaches the invalidation tracker to each
   * newly opened connection through here.
   */
  fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = BillingDatabaseOpenDelegate(this)
    return _openDelegate
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Four migration objects are created anew on each call. Room picks among them by each one's
    // start and end version, not by their position in this list.
    _autoMigrations.add(BillingAutoMigrationSpec1())
    _autoMigrations.add(Migration2To3())
    _autoMigrations.add(Migration3To4())
    _autoMigrations.add(Migration4To5())
    return _autoMigrations
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because no shadow tables or views are declared. Only the seven listed
    // names are observed, so a table left out here would never notify observers of its changes.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(
        this,
        _shadowTablesMap,
        _viewTables,
        "t1",
        "t2",
        "t3",
        "t5",
        "t4",
        "t6",
        "t7"
    )
  }

  public override fun clearAllTables() {
    // The false argument tells Room that no foreign keys need deferring. Every row of all seven
    // tables is deleted, while the schema stays.
    super.performClear(false, "t1", "t2", "t3", "t5", "t4", "t6", "t7")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Every DAO maps to an empty list, so none requires a type converter class to be supplied when
    // the database is built.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(FailedConfirmationDao::class, emptyList())
    _typeConvertersMap.put(PurchaseValidationDao::class, emptyList())
    _typeConvertersMap.put(BillingProductInfoDao::class, emptyList())
    _typeConvertersMap.put(AmazonPurchaseDao::class, emptyList())
    _typeConvertersMap.put(PurchaseRequestDao::class, emptyList())
    _typeConvertersMap.put(PurchaseAnalyticsDao::class, emptyList())
    _typeConvertersMap.put(SayPayPurchaseDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty, so the builder need not be given any auto-migration spec instance.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Each accessor returns the same cached instance on every call.
   */
  public override fun failedConfirmationDao(): FailedConfirmationDao = _failedConfirmationDao.value

  public override fun validationDao(): PurchaseValidationDao = _purchaseValidationDao.value

  public override fun productInfoDao(): BillingProductInfoDao = _billingProductInfoDao.value

  public override fun amazonPurchaseDao(): AmazonPurchaseDao = _amazonPurchaseDao.value

  public override fun purchaseRequestDao(): PurchaseRequestDao = _purchaseRequestDao.value

  public override fun purchaseAnalyticsDao(): PurchaseAnalyticsDao = _purchaseAnalyticsDao.value

  public override fun sayPayPurchaseDao(): SayPayPurchaseDao = _sayPayPurchaseDao.value
}
