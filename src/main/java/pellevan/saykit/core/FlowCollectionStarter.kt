package pellevan.saykit.core

internal class FlowCollectionStarter {
    /**
     * Returns Nothing: collecting never completes normally, only by cancellation or exception.
     */
    suspend fun run(): Nothing {
        StorageState.eventChannel.collect(StorageWriter)
    }
}
