/*
 * Loads offerwall rewards from the billing products source, tracks each outcome as an event and
 * pushes non-empty reward lists to rewardEvents subscribers. It wraps another OfferwallState and
 * forwards that state's logger, clock, scope and other members. Null and non-empty results each
 * launch a follow-up step through CoroutineRunner.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class OfferwallRewardLoader(
    private val host: OfferwallState,
) : OfferwallState {
    override val getLogger get() = host.getLogger
    override val getEventLogger get() = host.getEventLogger
    override val getClock get() = host.getClock
    override val getScope get() = host.getScope
    override val getBillingProducts get() = host.getBillingProducts

    /**
     * With no replay and one buffer slot that drops the oldest list, emit never suspends, late
     * subscribers miss earlier lists, and a slow collector sees only the newest.
     */
    val rewardEvents = MutableSharedFlow<List<ViewRewardDescription>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Set for the length of a load so that a call made meanwhile returns at once; each of the
     * three result branches clears it.
     */
    private var loading = false

    fun trackRewardResult(result: String) {
        getLogger.logDebug("[OfferwallRewardLoader][trackRewardResult] result=${result}")
        
        getEventLogger.track(
            type = "sk_offerwall_live_result",
            tasks_count = result,
        )
    }
    
    suspend fun reloadRewards() {
        // The config value is in seconds, so 30 waits 30 seconds before loading, and 0 disables
        // the reload entirely.
        val reloadTime = getClock.currentConfig.runtime.offerwall_ping_time.toDuration(DurationUnit.SECONDS)
        getLogger.logDebug("[OfferwallRewardLoader][reloadRewards] reloadTime=${reloadTime}")
        if (reloadTime == Duration.ZERO) {
            return
        }
        delay(reloadTime)
        loadRewards()
    }

    suspend fun loadRewards() {
        // Prevent multiple concurrent loads
        if (loading) {
            getLogger.logDebug("[OfferwallRewardLoader][loadRewards] Load already in progress, skipping")
            return
        }
        loading = true
        
        val rewards = getBillingProducts.fetchRewards()
        if (rewards == null) {
            getLogger.logDebug("[OfferwallRewardLoader][loadRewards] no result")
            loading = false
            // The flag is cleared before the no-result step launches, so a load started from that
            // step is not skipped.
            CoroutineRunner.execute(block = { OfferwallNoResultStep(this@OfferwallRewardLoader)() })
            return
        }
        getLogger.logDebug("[OfferwallRewardLoader][loadRewards] result=${rewards}")
        when (rewards) {
            is Rewards -> {
                if (rewards.items.isNotEmpty()) {
                    trackRewardResult(
                        result = JsonUtils.toJson(
                            rewards.items,
                            object : TypeToken<List<ViewRewardDescription>>() {}.type,
                        )
                    )
                    rewardEvents.emit(rewards.items)
                }
                // This follow-up step is launched even when the reward list was empty.
                CoroutineRunner.execute(block = { OfferwallRetryStep1(this@OfferwallRewardLoader)() })
                loading = false
            }
            is NoRewards -> {
                // Only the tracking event is sent here, and no follow-up step is launched.
                trackRewardResult(result = "No tasks")
                loading = false
            }
        }
    }
}
