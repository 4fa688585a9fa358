package pellevan.saykit.core

class AwaitEventAction(
    private val owner: SayCatalogueManager2,
    private val request: kf.y_2,
) {
    suspend operator fun invoke() {
        // The request is handed to the owner unchanged.
        owner.sendRequest(request)
    }
}
