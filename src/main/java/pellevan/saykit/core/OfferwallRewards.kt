package pellevan.saykit.core

import com.google.gson.JsonObject

/**
 * One reward the rewards backend reports for the device, as it sent it.
 */
typealias ViewRewardDescription = JsonObject

/**
 * The rewards backend found rewards for the device.
 */
class Rewards(val items: List<ViewRewardDescription>) {
    override fun toString(): String = "Rewards(items=$items)"
}

/**
 * The rewards backend had nothing for the device (HTTP 204).
 */
object NoRewards {
    override fun toString(): String = "NoRewards"
}
