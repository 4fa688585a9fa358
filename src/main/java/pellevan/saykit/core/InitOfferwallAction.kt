package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Starts the reward delivery: every reward list the loader finds goes to the reward callback as one
 * JSON array. Collecting runs in the app scope, so init does not wait for it.
 */
internal class InitOfferwallAction(private val manager: OfferwallManager) {
    fun run() {
        val loader = manager.webStore as OfferwallRewardLoader
        val type = object : TypeToken<List<ViewRewardDescription>>() {}.type
        manager.appScope.launch {
            loader.rewardEvents.map { JsonUtils.toJson(it, type) }.collect(StringCollector(manager))
        }
    }
}
