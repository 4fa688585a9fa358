/*
 * Converts between BillingRequest and BillingProductDetails in both directions. toRecord copies
 * the fields, maps the store by ordinal and keeps the quantity only when it is above one. toInfo
 * does the reverse: it requires product id, type, price, currency and store to be non-null, and it
 * restores a missing quantity as one. A round trip therefore keeps any quantity of one or more,
 * while a quantity of zero or less comes back as 1.
 */
package pellevan.saykit.core;

import java.util.Objects;
import kotlin.NoWhenBranchMatchedException;

public abstract class PurchaseMapper {
    public static final BillingProductDetails toRecord(BillingRequest billingRequest) {
        String productId = billingRequest.productId;
        ProductType2 productType = billingRequest.productType;
        ProductType2 billingProductType;
        // A null product type stays null here, whereas toInfo rejects it.
        if (productType != null) {
            switch (productType) {
                case Consumable:
                    billingProductType = ProductType2.Consumable;
                    break;
                case NonConsumable:
                    billingProductType = ProductType2.NonConsumable;
                    break;
                case Subscription:
                    billingProductType = ProductType2.Subscription;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            billingProductType = null;
        }
        String price = billingRequest.price;
        String currencyCode = billingRequest.currencyCode;
        // The store is matched by ordinal: 0 becomes Platform, 1 becomes SayPay, and any other
        // ordinal throws NoWhenBranchMatchedException. A null store throws NullPointerException
        // when ordinal() is called.
        int ordinal2 = billingRequest.store.ordinal();
        PurchaseStore platform;
        if (ordinal2 == 0) {
            platform = PurchaseStore.Platform;
        } else if (ordinal2 == 1) {
            platform = PurchaseStore.SayPay;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        String transactionId = billingRequest.transactionId;
        String payload = billingRequest.payload;
        String signature = billingRequest.signature;
        String purchaseToken = billingRequest.purchaseToken;
        int j = billingRequest.quantity;
        // A quantity of 1 or less is stored as null, while a quantity of 3 is kept as 3.
        Integer quantity = j > 1 ? Integer.valueOf(j) : null;
        return new BillingProductDetails(productId, billingProductType, price, currencyCode, platform, transactionId, payload, signature, purchaseToken, quantity);
    }

    public static final BillingRequest toInfo(BillingProductDetails billingProductDetails) {
        PaymentStore paymentStore;
        int i;
        String productId = billingProductDetails.getProductId();
        ProductType2 productType2;
        // Throws NullPointerException when the product id is missing, before any other field is
        // read.
        Objects.requireNonNull(productId);
        ProductType2 productType = billingProductDetails.getProductType();
        if (productType != null) {
            switch (productType) {
                case Consumable:
                    productType2 = ProductType2.Consumable;
                    break;
                case NonConsumable:
                    productType2 = ProductType2.NonConsumable;
                    break;
                case Subscription:
                    productType2 = ProductType2.Subscription;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            productType2 = null;
        }
        // A null product type from the details is rejected here, after the mapping step.
        Objects.requireNonNull(productType2);
        String priceAsString = billingProductDetails.getLocalizedPrice();
        Objects.requireNonNull(priceAsString);
        String currencyCode = billingProductDetails.getCurrency();
        Objects.requireNonNull(currencyCode);
        PurchaseStore store = billingProductDetails.getStore();
        if (store != null) {
            switch (store) {
                case Platform:
                    paymentStore = PaymentStore.Platform;
                    break;
                case SayPay:
                    paymentStore = PaymentStore.SayPay;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            paymentStore = null;
        }
        // A null store is rejected here, after the mapping step.
        Objects.requireNonNull(paymentStore);
        String transactionId = billingProductDetails.getTransactionId();
        // The original purchase JSON is passed as the payload field of the request.
        String payload = billingProductDetails.getPurchaseOriginalJson();
        String signature = billingProductDetails.getPurchaseSignature();
        String purchaseToken = billingProductDetails.getPurchaseToken();
        Integer quantity = billingProductDetails.getQuantity();
        if (quantity != null) {
            i = quantity.intValue();
        } else {
            // A missing quantity defaults to 1, so a record that toRecord built from quantity 1
            // comes back as 1.
            i = 1;
        }
        return new BillingRequest(productId, productType2, priceAsString, currencyCode, paymentStore, transactionId, payload, signature, purchaseToken, i);
    }
}
