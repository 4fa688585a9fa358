/*
 * Deep link variant carrying a plain URI; it prints as Regular(uri=...).
 */
package pellevan.saykit.core

import android.net.Uri

data class RegularSource(@JvmField val uri: Uri) : DeepLink() {
    override fun toString(): String {
        return "Regular(uri=$uri)"
    }
}
