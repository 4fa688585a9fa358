/*
 * When invoked, initializes the owner's HTTP client, which must be a LiveUpdatesManager.
 */
package pellevan.saykit.core

private class InitCoroutine(private val owner: Initializer) {
    public suspend operator fun invoke() {
        (owner.services.httpClient as LiveUpdatesManager).initialize()
    }
}
