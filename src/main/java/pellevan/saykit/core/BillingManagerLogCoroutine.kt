/*
 * Writes a combined billing response's text to the info log under the given tag.
 */
package pellevan.saykit.core

private fun BillingManager.logInfo(tag: String, response: BillingCombinedResponse) {
    logger.info("BillingManager", tag, response.toString())
}
