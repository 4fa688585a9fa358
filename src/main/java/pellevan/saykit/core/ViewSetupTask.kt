/*
 * Renders the given view through the banner coordinator without passing an activity.
 */
package pellevan.saykit.core

import android.view.View

internal class ViewSetupTask(
    private val helper: AdBannerCoordinator,
    private val view: View,
) {
    suspend operator fun invoke() {
        helper.render(
            view = view,
            activity = null,
        )
    }
}
