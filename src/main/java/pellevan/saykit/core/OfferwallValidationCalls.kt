package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow

/**
 * The offerwall's reward side under the names its reward observer (ObservePurchaseValidationsAction)
 * uses: the rewards the reward loader validated (its validation work) reach the game's reward
 * callback, as InitOfferwallAction delivers them.
 */

/** The offerwall's reward loader, whose loads validate the rewards earned. */
internal val CoreComponent.startupObserver: OfferwallRewardLoader get() = webStore as OfferwallRewardLoader

/** The reward lists the loader finds. */
internal val OfferwallRewardLoader.events: Flow<List<ViewRewardDescription>> get() = rewardEvents

/** A validated reward list goes to the game's reward callback as one JSON array. */
internal suspend fun OfferwallManager.onPurchaseValidations(rewards: List<ViewRewardDescription>) =
    callRewardReceivedCallback(JsonUtils.toJson(rewards, object : TypeToken<List<ViewRewardDescription>>() {}.type))
