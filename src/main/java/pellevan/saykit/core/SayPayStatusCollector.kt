/*
 * Sets up billing when invoked. It stores the enabled flag, reads two remote config switches,
 * installs the non-confirmed purchase handlers, and then launches flow collectors in the scopes of
 * the billing client, service, reconfirmation helper and environment. These collectors react to
 * billing results, network reconnects, purchase list changes and reconfirmation results.
 * Consumable commands and web shop login deep links are collected only when restored is true. If
 * enabled is false, it returns right after storing the flag, so nothing is set up and enabledFlow
 * does not emit.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SayPayStatusCollector(
    private val manager: BillingManager,
    private val enabled: Boolean,
    private val forced: Boolean
) {
    suspend operator fun invoke() {
        manager.enabled = enabled
        if (!manager.enabled) return
        manager.sayPayEnabled =
            manager.environment.remoteConfigManager.currentConfig.runtime.say_pay.isEnabled()
        // restored is true when say_pay is enabled, or otherwise when saypay_status_check is; with
        // both off it is false.
        manager.restored =
            manager.sayPayEnabled ||
                manager.environment.remoteConfigManager.currentConfig.runtime.saypay_status_check.isEnabled()
        manager.environment.billingService.forced = forced
        manager.environment.billingClient.cache = NonConfirmedPurchasesHandler(manager)
        manager.environment.billingService.state = NonConfirmedPurchasesHandler2(manager)
        // Only these two collectors depend on restored; every collector below is launched
        // regardless.
        if (manager.restored) {
            with(manager.environment.billingClient) client@{
                with(dependencies) {
                    consumableController.commandsInWork
                        .onEach { LaunchRunner(this@client).run() }
                        .launchIn(scope)
                    // A web shop login link opens the web shop for the player (ShowWebShopCoroutine).
                    deepLinks.filterIsInstance<WebShopLogin>()
                        .onEach { ShowWebShopCoroutine(manager, WebShopParams(null, null), it).run() }
                        .launchIn(scope)
                }
            }
        }
        with(manager.environment.billingService) service@{
            with(dependencies) {
                billing.resultChannel
                    .onEach { BillingUpdate(this@service) }
                    .launchIn(scope)
                // Only true connectivity values reach the reconnect step, and each one does.
                networkMonitor.isConnected
                    .filter { it }
                    .onEach { BillingReconnect(this@service) }
                    .launchIn(scope)
            }
        }
        manager.environment.reconfirmationHelper.results
            .onEach { ReconfirmationResultHandler(manager) }
            .launchIn(manager.environment.scope)
        with(manager.environment.reconfirmationHelper) helper@{
            LogUtil.log(dependencies.logger, "BillingReconfirmationHelper", "init", null)
            with(dependencies) {
                // Null lists are skipped and the first non-null value is dropped, so only later
                // non-empty emissions trigger. For example, an initial empty list followed by one
                // purchase triggers once, while an initial non-empty list alone triggers nothing.
                purchaseRepository.purchases
                    .map { it?.isNotEmpty() }
                    .filterNotNull()
                    .drop(1)
                    .filter { it }
                    .onEach { ReconfirmPurchases(this@helper) }
                    .launchIn(scope)
                networkMonitor.isConnected
                    .filter { it }
                    .onEach { ReconfirmOnReconnect(this@helper) }
                    .launchIn(scope)
            }
        }
        // Launched without waiting, so enabledFlow emits true before the initial sync has to
        // finish.
        manager.environment.scope.launch {
            InitialBillingSync(manager)
        }
        // Reached only when enabled, after every collector has been launched.
        manager.enabledFlow.emit(true)
    }
}
