/*
 * Keeps a view and an activity together so that a later show() call hands both to the
 * coordinator's render method.
 */
package pellevan.saykit.core

import android.app.Activity
import android.view.View

internal class ActivityViewLambda(private val owner: AdBannerCoordinator, private val view: View, private val activity: Activity) {

    fun show() {
        owner.render(view, activity)
    }
}
