/*
 * Load outcome holding an ad error together with its extra details.
 */
package pellevan.saykit.core

internal data class Failure(
    val error: AdError3,
    val extra: AdErrorExtra,
) : LoadOutcome()
