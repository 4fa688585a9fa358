/*
 * Builds a StatusLoader over the repository and hands it to retryUntilLoaded on that same
 * repository.
 */
package pellevan.saykit.core

internal class LoadLaunchAction(
    private val owner: StatusRepository
) {
    suspend operator fun invoke() {
        val loader = StatusLoader(owner)
        owner.retryUntilLoaded(loader)
    }
}
