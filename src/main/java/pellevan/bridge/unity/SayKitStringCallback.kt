/*
 * A single-method callback whose string value may be null.
 */
package pellevan.bridge.unity

interface SayKitStringCallback {
    fun invoke(value: String?)
}
