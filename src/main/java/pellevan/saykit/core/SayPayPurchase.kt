package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

/** A web shop purchase as the billing database stores it. */
internal typealias SayPayPurchase = DbSayPayPurchase

/** The same purchase with another confirmation status. */
internal fun DbSayPayPurchase.withState(state: ConfirmationStatus): DbSayPayPurchase = copy(state = state)
