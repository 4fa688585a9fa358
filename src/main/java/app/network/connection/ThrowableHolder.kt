/*
 * Wraps a throwable as a value; its string form is the throwable's.
 */
package app.network.connection

class ThrowableHolder(private val throwable: Throwable) {

    fun getThrowable() = throwable

    override fun toString(): String {
        return "$throwable"
    }
}
