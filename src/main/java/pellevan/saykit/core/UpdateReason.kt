package pellevan.saykit.core

/** Why the live updates ask the server; the kind of the request. */
enum class UpdateReason(val kind: String) {
    Launch("launch"),
    Signal("timer"),
}
