/*
 * Keeps the suspended state of RemoteConfigManager.readFileFromAssets and resumes it; the sign bit
 * set on label makes that function continue from the saved step.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DisplayCoroutine(
    private val owner: RemoteConfigManager,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var data: Any? = null
    var label: Int = 0

    override fun invokeSuspend(data: Result<Any?>): Any? {
        this.data = data
        label = label or Int.MIN_VALUE
        return owner.readFileFromAssets(null, this)
    }
}
