/*
 * Callable that returns the logical OR of two flags.
 */
package pellevan.saykit.core

internal class BooleanOrLambda {
	suspend operator fun invoke(first: Boolean, second: Boolean): Boolean {
		return first || second
	}
}
