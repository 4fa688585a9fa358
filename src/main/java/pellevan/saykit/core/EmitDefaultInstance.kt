/*
 * Suspending callable that emits DefaultInstance into the coordinator's requests flow.
 */
package pellevan.saykit.core

class EmitDefaultInstance(
    private val coordinator: AdBannerCoordinator
) {
    suspend operator fun invoke() {
        this.coordinator.requests.emit(DefaultInstance)
    }
}
