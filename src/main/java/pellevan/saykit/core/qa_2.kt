/*
 * Network marker carrying the error message of a failed display.
 */
package pellevan.saykit.core

data class DisplayFailed(@JvmField val errorMessage: String) : NetworkMarker
