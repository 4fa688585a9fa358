/*
 * Passes the stored placement string to trackOffer on the catalogue manager.
 */
package pellevan.saykit

import pellevan.saykit.core.SayCatalogueManager2

internal class LoadSayCatalog(private val placement: String) {
  suspend operator fun invoke() {
    (SayKit.sayCatalogueManager as SayCatalogueManager2).trackOffer(placement)
  }
}
