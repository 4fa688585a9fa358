/*
 * Gson-serialized record of one purchase attempt, holding attempt id, product id and product type
 * under the JSON names in its annotations. equals and hashCode cover all three fields, and
 * toString labels it SayPayPurchaseAttempt.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

class PurchaseAttempt(
    @SerializedName("attemptId")
    val attemptId: String,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("productType")
    val productType: ProductType2,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PurchaseAttempt) {
            return false
        }
        val d = other
        if (attemptId != d.attemptId) {
            return false
        }
        if (productId != d.productId) {
            return false
        }
        return productType == d.productType
    }

    override fun hashCode(): Int {
        val i = attemptId.hashCode() * 31
        val a = StringHashing.accumulate(productId, i, 31)
        // The product type's hash is added last, with no further multiply by 31.
        return productType.hashCode() + a
    }

      override fun toString(): String {
          return "SayPayPurchaseAttempt(attemptId=" + attemptId + ", productId=" + productId + ", productType=" + productType + ")"
      }
}
