/*
 * Sealed result of an ad load, such as LoadSuccess or LoadFailure.
 */
package pellevan.saykit.core

sealed class LoadOutcome
