/*
 * Converts Play Billing product details into the app's product models. toProduct first checks that
 * the details match the requested purchase type and product type. It then builds a Subscription
 * from the preferred offer or an InApp from the one-time offer. Every price is the micros amount
 * divided by one million, and formatPeriod turns ISO-8601 billing periods into short labels.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import java.time.Period

object ProductMapper {
	fun mapOffers(offers: List<ProductDetails.SubscriptionOfferDetails>): List<Offer> {
		fun ProductDetails.SubscriptionOfferDetails.toOffer(): Offer? {
			// The most expensive phase is taken as the offer's regular price, and offers with no
			// phases are dropped.
			val phase = pricingPhases.pricingPhaseList.maxByOrNull { it.priceAmountMicros } ?: return null
			// free is true if any phase costs zero.
			val free = pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
			val period = formatPeriod(phase.billingPeriod)
			val price = Price(
				amount = phase.priceAmountMicros.toFloat() / 1_000_000f,
				currency = phase.priceCurrencyCode,
				localized = phase.formattedPrice
			)
			return Offer(offerId, offerToken, free, period, price)
		}

		return offers.mapNotNull(ProductDetails.SubscriptionOfferDetails::toOffer)
	}

	fun formatPeriod(period: String): String {
		// For example, P10D gives "1 w 3 d" and P1Y2M gives "1 y 2 m"; Period.parse throws on
		// malformed input, and a zero period yields an empty string.
		val duration = Period.parse(period)
		val result = StringBuilder()
		if (duration.years > 0) {
			result.append(duration.years).append(" y")
		}
		if (duration.months > 0) {
			if (result.isNotEmpty()) result.append(" ")
			result.append(duration.months).append(" m")
		}
		if (duration.days > 0) {
			if (result.isNotEmpty()) result.append(" ")
			if (duration.days >= 7) {
				val weeks = duration.days / 7
				result.append(weeks).append(" w")
				if (duration.days > 7 * weeks) {
					result.append(" ").append(duration.days - 7 * weeks).append(" d")
				}
			} else {
				result.append(duration.days).append(" d")
			}
		}
		return result.toString()
	}

	fun toProduct(
		details: ProductDetails,
		type: ProductType2?,
		purchaseType: PurchaseType,
	): ProductInfo2? {
		val billingType = when (purchaseType) {
			PurchaseType.InApp -> BillingClient.ProductType.INAPP
			PurchaseType.Subscription -> BillingClient.ProductType.SUBS
		}
		// Returns null when the Play product type differs from the one that purchaseType implies.
		if (billingType != details.productType) {
			return null
		}
		if (type != null && purchaseType != ProductTypeMapper.toPurchaseType(type)) {
			return null
		}

		if (type == ProductType2.Subscription) {
			val offerDetails = details.subscriptionOfferDetails ?: return null
			// Prefer the base plan, which has no offer id
			val offer = offerDetails.find { it.offerId == null } ?: offerDetails.firstOrNull() ?: return null
			val phase = offer.pricingPhases.pricingPhaseList.maxBy { it.priceAmountMicros }
			val price = Price(
				amount = phase.priceAmountMicros.toFloat() / 1_000_000f,
				currency = phase.priceCurrencyCode,
				localized = phase.formattedPrice
			)
			val period = formatPeriod(phase.billingPeriod)
			return Subscription(details.productId, details.name, details.description, price, null, period, mapOffers(offerDetails))
		} else {
			// Any type other than Subscription, including null, is priced from the one-time
			// purchase offer.
			val offerDetails = details.oneTimePurchaseOfferDetails ?: return null
			val price = Price(
				amount = offerDetails.priceAmountMicros.toFloat() / 1_000_000f,
				currency = offerDetails.priceCurrencyCode,
				localized = offerDetails.formattedPrice
			)
			return InApp(details.productId, type, details.name, details.description, price, null)
		}
	}
}
