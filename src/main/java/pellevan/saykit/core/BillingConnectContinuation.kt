package pellevan.saykit.core

import kotlinx.coroutines.NonCancellable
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
        if (!owner.stateFlow.compareAndSet(value, connecting)) {
            return run()
        }

        LogUtil.log(owner.host.getLogger(), "GoogleBillingApi", "connect", "start connection")
        // Once Connecting is out, the connection starts even if the caller is cancelled meanwhile
        // (a disconnect cancels the reconnect loop): otherwise the state stays Connecting with no
        // answer to come, and every later billing call waits for ever.
        val context = owner.host.coroutineContexts.main
        withContext(context + NonCancellable) {
            BillingConnectionStarter(owner).invoke()
        }
    }
}
