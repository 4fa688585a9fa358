/*
 * Each emitTick call emits one ReconfirmationTick on the scheduler's channel.
 */
package pellevan.saykit.core

internal class StateEmitter(
    private val scheduler: BillingReconfirmationScheduler,
) {
    suspend fun emitTick(value: Boolean) {
        scheduler.channel.emit(ReconfirmationTick)
    }
}
