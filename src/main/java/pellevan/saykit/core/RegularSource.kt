package pellevan.saykit.core

import android.net.Uri

data class RegularSource(val uri: Uri) : OfferSource() {
    /**
     * Printed as Regular(uri=...), without the class name's Source suffix.
     */
    override fun toString(): String {
        return "Regular(uri=$uri)"
    }
}
