package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The activity that each lifecycle state carries: the created, resumed or paused activity, null
 * before the first one and after it is destroyed.
 */
fun currentActivity(states: StateFlow<ActivityState>, scope: CoroutineScope): StateFlow<Activity?> =
    states.map {
        when (it) {
            is ActivityCreated -> it.activity
            is ActivityResumed -> it.activity
            is ActivityPaused -> it.activity
            else -> null
        }
    }.stateIn(scope, SharingStarted.Eagerly, null)
