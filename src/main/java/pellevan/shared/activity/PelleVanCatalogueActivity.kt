/*
 * Declares an activity that adds nothing to the inherited CatalogueActivity.
 */
package pellevan.shared.activity

import pellevan.shared.catalogue.CatalogueActivity

public class PelleVanCatalogueActivity : CatalogueActivity()
