/*
 * Forwards placement, source and the optional callback to the catalogue manager's show.
 */
package pellevan.saykit

import pellevan.saykit.core.SayCatalogueManager2
import pellevan.shared.util.orEmpty

internal class ShowSayCatalog(
    private val placement: String?,
    private val source: String,
    private val callback: SayKitSayCatalogShownCallback?,
) {
  /**
   * A null placement goes through orEmpty before reaching show.
   */
  suspend operator fun invoke() {
    (SayKit.sayCatalogueManager as SayCatalogueManager2).show(placement.orEmpty, source, callback)
  }
}
