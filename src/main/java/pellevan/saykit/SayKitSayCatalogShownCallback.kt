/*
 * Single-method callback that takes a placement; ShowSayCatalog may pass one to show.
 */
package pellevan.saykit

fun interface SayKitSayCatalogShownCallback {
  operator fun invoke(placement: String)
}
