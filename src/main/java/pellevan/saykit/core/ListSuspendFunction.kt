/*
 * A suspend function object that turns a list into a cold Flow emitting its elements in order.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class ListSuspendFunction<T : Any?> : suspend (List<T>) -> Flow<T> {

    override suspend operator fun invoke(input: List<T>): Flow<T> = input.asFlow()
}
