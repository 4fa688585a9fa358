package pellevan.saykit.core

/**
 * The SayPay storage's purchase calls under the names its merges use.
 */

/** The list in short for the log: the selected value of each entry. */
internal fun <T> List<T>.summarized(selector: T.() -> String?): String = joinToString(prefix = "[", postfix = "]") { it.selector().toString() }

internal fun <T> summarizeMapped(list: List<T>, selector: (T) -> String?): String = list.summarized { selector(this) }

/** Brings the stored purchases in step with the web shop's list (syncPurchases). */
internal suspend fun SayPayStorage.syncPurchases(unfinished: List<SayPayPurchase>) = syncPurchases(unfinished, this)

internal suspend fun SayPayStorage.findAllNotConfirmedPurchases(): List<SayPayPurchase> = purchaseDao.queryAll(ConfirmationStatus.NotConfirmed)

internal suspend fun SayPayStorage.insertNotConfirmedPurchase(purchase: SayPayPurchase) = purchaseDao.insert(listOf(purchase))
