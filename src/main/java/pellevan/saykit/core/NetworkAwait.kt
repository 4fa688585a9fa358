package pellevan.saykit.core

import kotlinx.coroutines.flow.first

/** Suspends until a network (direct or through a VPN) is available; returns at once if one is. */
suspend fun NetworkSource.awaitAvailable() {
    status.first { it.isConnected || it.isVpnActive }
}
