package pellevan.saykit.core

/**
 * A thermal status of the device: the platform's code (0 to 6), a short name ("none", "light",
 * "moderate", "severe", "critical", "emergency", "shutdown"; "unknown" for other codes,
 * "unsupported" before API 29, "error" when the listener could not be added) and what it means.
 */
data class ThermalState(val code: Int, val name: String, val description: String)
