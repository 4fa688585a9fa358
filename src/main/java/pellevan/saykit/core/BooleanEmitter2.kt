@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class BooleanEmitter2(private val bridge: RemoteConfigStore, private val flow: Int) {
    suspend operator fun invoke() {
        // The Int is turned into a value through BooleanFlags.isEnabled before it is emitted.
        bridge.interstitialFlow.emit(BooleanFlags.isEnabled(flow))
    }
}
