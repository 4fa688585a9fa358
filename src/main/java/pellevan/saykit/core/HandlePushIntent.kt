/*
 * Checks whether the current activity was launched from a push message and records that on the
 * tracker's push intent record. It first waits for an activity from the tracker's commands, then
 * looks at the launch intent's extras. If either push key is present, the record is marked handled
 * and keeps the "extra" string. If there are no extras or neither key is present, the record is
 * left as it was.
 */
package pellevan.saykit.core

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class HandlePushIntent(private val host: GameActivityTracker, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity: Activity = awaitActivity(host.commands)

        // The cast throws ClassCastException if pushIntentRecord is any other implementation.
        val record =
            host
                .pushIntentRecord as PushIntentRecordImpl

        activity.intent.extras?.let { extra ->
            var mayHandle = false

            if (
                extra.containsKey("google.message_id")
            ) {
                mayHandle = true
            }
            if (
                extra.containsKey("adm_message_priority")
            ) {
                mayHandle = true
            }

            // Either key alone is enough. getString returns null when "extra" is absent, so a
            // message without it overwrites any earlier extra with null.
            if (mayHandle) {
                record.handled = true
                record.extra = extra.getString("extra")
            }
        }
    }
}
