package pellevan.bridge.unity

import com.google.gson.JsonArray
import kotlinx.coroutines.flow.FlowCollector

// Serializes each emitted set of strings as a JSON array and passes it downstream.
internal class SetJsonEmitter(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Collection<String>> {

    override suspend fun emit(value: Collection<String>) {
        // An empty set emits "[]"; element order follows the set's iteration order.
        val array = JsonArray()
        value.forEach {
            array.add(it)
        }
        downstream.emit(array.toString())
    }
}
