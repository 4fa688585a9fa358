package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * Unwraps each ad of the ad flow (AdFlowAdapter): the name AdFlowAdapter gives ReceivingCollector,
 * which passes on the AdInfo an AdInfoWrapper holds.
 */
class AdUnwrapCollector(
    downstream: FlowCollector<AdInfo>,
) : FlowCollector<AdInfoWrapper> by ReceivingCollector(downstream)
