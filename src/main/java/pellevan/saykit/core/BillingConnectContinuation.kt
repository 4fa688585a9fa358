package pellevan.saykit.core

import kotlinx.coroutines.withContext

class BillingConnectContinuation(private val owner: BillingController) {
    suspend fun run() {
        val value = owner.stateFlow.value as ConnectionState
        if (value == Connected) {
            return
        }
        val connecting = Connecting
        if (value == connecting) {
            return
        }
        // Connecting is emitted before the connection starts, so a later call sees it and returns
        // early.
        owner.stateFlow.emit(connecting)

        LogUtil.log(owner.host.getLogger(), "GoogleBillingApi", "connect", "start connection")
        val context = owner.host.coroutineContexts.main
        withContext(context) {
            BillingConnectionStarter(owner).invoke()
        }
    }
}
