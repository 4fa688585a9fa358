/*
 * Initializes the offerwall, opens OfferwallActivity and forwards reward JSON to a callback.
 * Initialization and show do nothing unless sk_ofw_type in runtime remote config is positive. The
 * isOpen flag makes a second show a no-op.
 */
package pellevan.saykit.core

import android.content.Intent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitOfferwallRewardReceivedCallback
import pellevan.saykit.feature.offerwall.OfferwallActivity
import kotlin.time.Duration.Companion.seconds

/**
 * Delegating CoreComponent to dependencies lets remoteConfig, logger, activityTracker and appScope
 * resolve directly.
 */
internal class OfferwallManager(
    @JvmField val dependencies: CoreComponent,
) : OfferwallService, CoreComponent by dependencies {

    var rewardCallback: SayKitOfferwallRewardReceivedCallback? = null
    @JvmField var isOpen = false

    internal suspend fun initialize() {
        if (remoteConfig.currentConfig.runtime.sk_ofw_type <= 0) return

        logger.logDebug("[OfferwallManager][init]")
        runSafely { InitOfferwallAction(this@OfferwallManager).run() }

        // The delay suspends initialize itself, so callers wait five seconds before reward loading
        // starts.
        delay(5.seconds)
        // The cast throws if webStore is not an OfferwallRewardLoader; the load then runs in the
        // store's own scope, not the caller's.
        val store = webStore as OfferwallRewardLoader
        store.getScope.launch { RunSuspendActionLambda(store).runAction() }
    }

    public suspend fun show(placement: String?, noAds: Boolean = false) {
        logger.logDebug("[OfferwallManager][show] placement=$placement, noAds=$noAds")

        if (remoteConfig.currentConfig.runtime.sk_ofw_type <= 0) return
        if (isOpen) return

        // Waiting for first Activity and then start OfferwallActivity
        val activity = activityTracker.gameActivityEvents.awaitFirst()
        activity.startActivity(
            Intent(context, OfferwallActivity::class.java)
                .putExtra("no_ads", noAds)
                .putExtra("placement", placement)
        )

        // The flag is set only after startActivity returns, so if startActivity throws it stays
        // false.
        isOpen = true
    }

    fun callRewardReceivedCallback(json: String?) {
        val log = "[OfferwallManager][callRewardReceivedCallback] json=$json"
        logger.logDebug(log)

        // The work runs on appScope so this non-suspending method returns at once; the log text is
        // passed along.
        appScope.launch { RewardCallbackAction(this@OfferwallManager, json, log).run() }
    }
}
