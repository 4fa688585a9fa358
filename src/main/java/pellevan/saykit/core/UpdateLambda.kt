/*
 * Invoking it calls release on the owning BaseAdLoader2 and nothing else.
 */
package pellevan.saykit.core

internal class UpdateLambda(
    private val owner: BaseAdLoader2,
) {
    suspend operator fun invoke() {
        owner.release()
    }
}
