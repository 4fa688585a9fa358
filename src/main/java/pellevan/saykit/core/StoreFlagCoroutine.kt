package pellevan.saykit.core

import n1.d_2
import n1.k_2

private class StoreFlagCoroutine(
    private val flag: Boolean,
) {
    suspend fun store(data: d_2) {
        data.j(k_2.a("KEY_2"), flag)
    }
}
