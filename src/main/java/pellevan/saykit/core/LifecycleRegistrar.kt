/*
 * Attaches the given observer to the process-wide lifecycle from ProcessLifecycleOwner when
 * register runs.
 */
package pellevan.saykit.core

import androidx.lifecycle.ProcessLifecycleOwner

internal class LifecycleRegistrar(private val observer: AppLifecycleObserver) {
    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }
}
