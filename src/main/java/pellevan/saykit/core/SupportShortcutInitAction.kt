/*
 * Adds or removes the support dynamic shortcut according to the configured flag, then emits true
 * to the manager's enabledState. Shortcut errors are caught and logged.
 */
package pellevan.saykit.core

import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import by.pellevan.SayKitActivity
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.R

class SupportShortcutInitAction(
    private val manager: SupportShortcutManager,
    private val configured: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        try {
            if (configured) {
                val context = manager.dependencies.getContext()
                val intent = Intent(context, SayKitActivity::class.java)
                    .setAction(Intent.ACTION_VIEW)
                    .putExtra("saykit.shortcut.support", true)

                // The id must match the one removed below, so turning the feature off deletes this
                // exact shortcut.
                val shortcut = ShortcutInfoCompat.Builder(manager.dependencies.getContext(), "saykit.shortcut.support")
                    .setIcon(IconCompat.createWithResource(manager.dependencies.getContext(), R.drawable.sk_shortcut_support))
                    .setShortLabel(manager.dependencies.getContext().getString(R.string.sk_shortcut_support_short))
                    .setIntent(intent)
                    .build()

                val pushed = ShortcutManagerCompat.pushDynamicShortcut(manager.dependencies.getContext(), shortcut)
                // A false return means the shortcut was not added; this is only logged, not
                // retried.
                if (!pushed) {
                    LogUtil.log(manager.dependencies.logger, "SupportShortcutManager", "init", "Shortcut push failed")
                }
            } else {
                ShortcutManagerCompat.removeDynamicShortcuts(manager.dependencies.getContext(), listOf("saykit.shortcut.support"))
            }
        } catch (t: Throwable) {
            LogUtil.log(manager.dependencies.logger, "SupportShortcutManager", "init", throwable = t)
        }
        // Runs after either branch and after any caught error, so enabledState receives true even
        // when the shortcut step failed.
        manager.enabledState.emit(true)
    }
}
