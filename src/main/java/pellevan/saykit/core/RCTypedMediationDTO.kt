package pellevan.saykit.core

/**
 * Pairs mediation settings with the MediationType they belong to.
 */
public data class RCTypedMediationDTO(
    val type: MediationType,
    val settings: RcMediationDto
)
