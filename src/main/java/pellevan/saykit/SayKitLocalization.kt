/*
 * The three outcomes of a lookup by key; Translated and Default carry text, while NotFound carries
 * only the key.
 */
package pellevan.saykit

sealed class SayKitLocalization() {
    abstract val key: String

    class Translated(override val key: String, val text: String): SayKitLocalization()
    class Default(override val key: String, val text: String): SayKitLocalization()
    class NotFound(override val key: String): SayKitLocalization()
}
