/*
 * When invoked, passes the captured device id through trimOrNullIfBlank to the experiment
 * device-id service.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.shared.util.trimOrNullIfBlank

class SetExperimentDeviceIdLambda internal constructor(private val deviceId: String) {
	suspend operator fun invoke(scope: CoroutineScope) {
		ServiceLocator.experimentDeviceId.value.updateDeviceId(deviceId.trimOrNullIfBlank)
	}
}
