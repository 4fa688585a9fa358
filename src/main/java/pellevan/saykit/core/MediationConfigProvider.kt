package pellevan.saykit.core

/**
 * The ad units and settings of the mediations in force (RemoteConfigStore keeps them).
 */
internal interface MediationConfigProvider {
    val config: AdMediationConfig
}
