/*
 * Returns the negation of its Boolean argument as a suspend call.
 */
package pellevan.saykit.core

internal class InvertBooleanAction {
	suspend fun invert(value: Boolean): Boolean {
		return !value
	}
}
