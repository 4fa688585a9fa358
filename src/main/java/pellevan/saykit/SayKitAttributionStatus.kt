/*
 * Two attribution states, each carrying a fixed lowercase text value in text.
 */
package pellevan.saykit

enum class SayKitAttributionStatus(val text: String) {

    InProgress("inProgress"),
    Ready("ready"),
}
