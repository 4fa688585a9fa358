/*
 * Calls open on the Google Play subscriptions implementation after running productId, which may be
 * null, through trimOrNullIfBlank.
 */
package pellevan.saykit

import pellevan.saykit.core.GooglePlaySubscriptionsImpl
import pellevan.shared.util.trimOrNullIfBlank

internal class QueryGooglePlaySubscriptions(private val productId: String?) {
  suspend operator fun invoke() {
    val impl = SayKit.googlePlaySubscriptions as GooglePlaySubscriptionsImpl
    impl.open(productId.trimOrNullIfBlank())
  }
}
