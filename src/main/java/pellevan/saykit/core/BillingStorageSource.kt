package pellevan.saykit.core

/**
 * The store a stored purchase request belongs to, under the name the billing storage's steps
 * (PurchaseRequestDeleter) use.
 */
typealias BillingStorageSource = Store
