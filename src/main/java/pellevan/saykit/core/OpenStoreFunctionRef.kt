/*
 * A (String) -> Unit callable that passes its string argument to the offerwall activity's
 * openStore.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.offerwall.OfferwallActivity

class OpenStoreFunctionRef(
    private val activity: OfferwallActivity
) : (String) -> Unit {
    public override operator fun invoke(p0: String) {
        this.activity.openStore(p0)
    }
}
