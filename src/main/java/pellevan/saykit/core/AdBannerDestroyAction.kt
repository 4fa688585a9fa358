/*
 * Suspending callable that destroys the held banner view each time it is invoked.
 */
package pellevan.saykit.core

class AdBannerDestroyAction(
    private val view: AdBannerView
) {
    suspend operator fun invoke() {
        this.view.destroy()
    }
}
