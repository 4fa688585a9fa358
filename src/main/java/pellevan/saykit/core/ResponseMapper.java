/*
 * Converts a combined billing result into the SayKit purchased-products response. Any billing
 * error is mapped to a PurchaseError, and each subscription becomes an ActiveSubscription whose
 * start time is given in seconds.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.time.Duration;

public abstract class ResponseMapper {
    public static final SayKitGetPurchasedProductsResponse toPurchasedProductsResponse(BillingCombinedResponse combinedResponse) {
        PurchaseError error;
        ArrayList<ActiveSubscription> subInfo;
        BillingError billingError = combinedResponse.getError();
        if (billingError != null) {
            error = new PurchaseError(billingError.code.value, billingError.message);
        } else {
            error = null;
        }
        BillingPurchasedProducts purchased = (BillingPurchasedProducts) combinedResponse.getValue();
        // When the result has no value, both the in-app list and the subscription list come out
        // null rather than empty.
        List inApps = purchased != null ? purchased.inApps : null;
        Iterable subs = purchased != null ? purchased.subscriptions : null;
        if (subs != null) {
            // collectionSizeOrDefault presizes the list with the iterable's size, or with 10 when
            // the iterable is not a Collection.
            subInfo = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subs, 10));
            for (BillingSubscriptionInfo billingSubscriptionInfo : (Iterable<BillingSubscriptionInfo>) subs) {
                // Every listed subscription is marked active, and its start date's millisecond
                // value is divided by 1000. For example, 1500000 ms becomes 1500 seconds.
                subInfo.add(new ActiveSubscription(billingSubscriptionInfo.getId(), true, DurationConverter.toMillis(billingSubscriptionInfo.getStartDate()) / 1000));
            }
        } else {
            subInfo = null;
        }
        return new SayKitGetPurchasedProductsResponse(inApps, subInfo, error);
    }
}
