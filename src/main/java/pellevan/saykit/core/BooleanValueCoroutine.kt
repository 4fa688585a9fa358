/*
 * Returns its argument unchanged after storing it in flag.
 */
package pellevan.saykit.core

class BooleanValueCoroutine {
    var flag: Boolean = false

    suspend operator fun invoke(value: Boolean): Boolean {
        return value.also { flag = it }
    }
}
