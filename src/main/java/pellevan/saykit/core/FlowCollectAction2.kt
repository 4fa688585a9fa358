/*
 * Merges four state flows into Flags and hands each change to an UpdateCollector bound to the
 * tracker. The four flows are settings visibility, remote config state, storage availability and
 * shared activity state.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

internal class FlowCollectAction2(
    private val owner: BannerNoFillTracker,
) {

    suspend fun run() {
        val firstCheck = owner.parent.settings.visible
        val secondCheck = owner.parent.remoteConfigProvider.state
        val thirdCheck = owner.parent.storage.status
            .map { it is StorageAvailable }
        val fourthCheck = owner.parent.activityTracker.sharedState

        // combine emits only after all four flows have produced a value, and then again on each
        // later change from any of them.
        combine(
            firstCheck,
            secondCheck,
            thirdCheck,
            fourthCheck,
            ::Flags
        )
            .drop(1)
            .distinctUntilChanged()
            .collect(UpdateCollector(owner))
    }
}
