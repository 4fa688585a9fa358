/*
 * Merges two billing responses into one combined response. The in-app lists and the subscription
 * lists are each concatenated with the first response's items first, and the first response's
 * error takes precedence over the second's.
 */
package pellevan.saykit.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class StatsMerger {

    /**
     * billingResponse must be non-null, while billingResponse2 may be null. A missing result or
     * list on either side falls back to CollectionsKt.emptyList().
     */
    public static final BillingCombinedResponse mergeResults(BillingResponse billingResponse, BillingResponse billingResponse2) {
        BillingPurchasedProducts billingProducts = (BillingPurchasedProducts) billingResponse.getResult();
        List inapps;
        // For example, a first result with 2 in-apps and a null second response gives a merged
        // list of those 2 alone.
        if (billingProducts == null || (inapps = billingProducts.inApps) == null) {
            inapps = CollectionsKt.emptyList();
        }
        BillingPurchasedProducts otherProducts;
        List otherInapps;
        if (billingResponse2 == null || (otherProducts = (BillingPurchasedProducts) billingResponse2.getResult()) == null || (otherInapps = otherProducts.inApps) == null) {
            otherInapps = CollectionsKt.emptyList();
        }
        // The lists are plainly concatenated, so a purchase that appears in both responses appears
        // twice in the result.
        List listPlus = CollectionsKt.plus(inapps, otherInapps);
        BillingPurchasedProducts billingProducts2 = (BillingPurchasedProducts) billingResponse.getResult();
        List subscriptions;
        if (billingProducts2 == null || (subscriptions = billingProducts2.subscriptions) == null) {
            subscriptions = CollectionsKt.emptyList();
        }
        BillingPurchasedProducts otherProducts2;
        List otherSubscriptions;
        if (billingResponse2 == null || (otherProducts2 = (BillingPurchasedProducts) billingResponse2.getResult()) == null || (otherSubscriptions = otherProducts2.subscriptions) == null) {
            otherSubscriptions = CollectionsKt.emptyList();
        }
        List subscriptionsPlus = CollectionsKt.plus(subscriptions, otherSubscriptions);
        BillingError error;
        // The error is the first response's if it is non-null, otherwise the second's, otherwise
        // null. The merged products are returned even when an error is present.
        return new BillingCombinedResponse(new BillingPurchasedProducts(listPlus, subscriptionsPlus), (error = billingResponse.getError()) == null ? billingResponse2 != null ? billingResponse2.getError() : null : error);
    }
}
