package pellevan.saykit

import pellevan.saykit.core.ConsentFlagImpl
import pellevan.saykit.core.ConsentState2
import pellevan.saykit.core.ServiceLocator

internal class SetConsentFlag(private val enabled: Boolean) {
  suspend operator fun invoke() {
    // Only the user's choice changes here; availability is kept and recombined below.
    ConsentState2.userEnabled = enabled
    // The effective flag is on only while both flags are set.
    (ServiceLocator.consentFlag.value as ConsentFlagImpl).enabled =
        ConsentState2.userEnabled && ConsentState2.available
  }
}
