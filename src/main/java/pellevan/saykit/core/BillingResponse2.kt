/*
 * Pairs a billing response code with its answer values, using a custom toString.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient.BillingResponseCode

data class BillingResponse2(
	val responseCode: BillingResponseCode,
	val answers: List<Any?>
) {
	override fun toString(): String {
		return "Response(responseCode=$responseCode, answers=$answers)"
	}
}
