package pellevan.saykit.core

/**
 * Whether the device looks like an emulator, and the Build field that showed it, e.g.
 * "model:Emulator" (null when none matched).
 */
data class EmulatorResult(
    val isEmulator: Boolean,
    val matchSignature: String?,
)
