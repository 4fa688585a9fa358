/*
 * Returns its Boolean argument unchanged as a suspend call.
 */
package pellevan.saykit.core

internal class IdentityBooleanAction {
	suspend fun identity(value: Boolean): Boolean = value
}
