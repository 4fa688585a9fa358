/*
 * Destroys the held AdView when invoked within a coroutine scope.
 */
package pellevan.saykit.core

import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope

private class AdViewDestroyAction(private val view: AdView) {
    suspend operator fun CoroutineScope.invoke() {
        view.destroy()
    }
}
