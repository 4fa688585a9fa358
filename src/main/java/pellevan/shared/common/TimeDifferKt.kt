/*
 * Factory that builds the TimeDiffer implementation from the given dependencies.
 */
@file:JvmName("TimeDifferKt")

package pellevan.shared.common

fun TimeDiffer(dependencies: TimeDiffer.Dependencies): TimeDiffer {
    return TimeDifferImpl(dependencies)
}
