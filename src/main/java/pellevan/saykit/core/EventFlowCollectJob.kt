/*
 * Passes each value of the owner's session store flow to its events collector.
 */
package pellevan.saykit.core

private class EventFlowCollectJob(private val owner: AdInPlayController) {
    public suspend operator fun invoke() = owner.sessionStore.flow.collect(owner.events)
}
