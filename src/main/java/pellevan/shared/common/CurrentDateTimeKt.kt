/*
 * Factory returning the CurrentDateTime implementation wired to the given dependencies.
 */
@file:JvmName("CurrentDateTimeKt")

package pellevan.shared.common

fun CurrentDateTime(dependencies: CurrentDateTime.Dependencies): CurrentDateTime {
    return CurrentDateTimeImpl(dependencies)
}
