/*
 * Keeps a token's last validation status with a Duration timestamp; isValidLastKnown is nullable,
 * so unknown stays distinct from false.
 */
package pellevan.saykit.feature.purchase.data.db.model

import pellevan.saykit.core.ValidationStatus
import kotlin.time.Duration

internal data class DbPurchaseValidation(
    val purchaseToken: String,
    val lastResult: ValidationStatus,
    val isValidLastKnown: Boolean?,
    val timestamp: Duration,
)
