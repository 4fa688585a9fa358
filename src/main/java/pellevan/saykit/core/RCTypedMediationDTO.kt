/*
 * Pairs a mediation type with its RcMediationDto settings.
 */
package pellevan.saykit.core

public data class RcTypedMediationDto(
    val type: MediationType,
    val settings: RcMediationDto
)
