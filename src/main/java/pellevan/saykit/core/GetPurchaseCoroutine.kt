/*
 * Logs the product id and the requested states, then queries the delegate's purchase DAO for
 * matching purchases.
 */
package pellevan.saykit.core

private suspend fun getPurchaseCoroutine(
    owner: SayPayStorage,
    productId: String,
    list: List<SayPayCheckPurchaseState>
): Any? {
    val logger = owner.delegate.getLogger()
    LogUtil.log(logger, "SayPayStorage", "getPurchase", "productId=$productId states=$list")
    return owner.delegate.getPurchaseDao().query(productId, list)
}
