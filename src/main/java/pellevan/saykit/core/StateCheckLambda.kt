package pellevan.saykit.core

internal class StateCheckLambda {
    suspend operator fun invoke(
        ss: ConnectionState
    ): Boolean {
        // Every state except Connecting counts as passing.
        return ss !is Connecting
    }
}
