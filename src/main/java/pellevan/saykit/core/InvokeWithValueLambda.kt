/*
 * Captures a callback and one value so run() can invoke the callback with that value later.
 */
package pellevan.saykit.core

class InvokeWithValueLambda(
    private val action: (Any?) -> Unit,
    private val value: Any?
) {

    fun run() {
        action.invoke(value)
    }
}
