/*
 * Opens the AdMob ad inspector with the owner's host context and handles the callback. A non-null
 * AdInspectorError is logged as a warning with its code, and a null error logs nothing.
 */
package pellevan.saykit.core

import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.MobileAds

internal class MediationDebuggerShowCoroutine(
    private val owner: AdmobInitializer
) {

    fun invokeSuspend() {
        val context = owner.host.context
        MobileAds.openAdInspector(context) {
            onAdInspectorResult(owner, it)
        }
    }

    companion object {
        fun onAdInspectorResult(owner: AdmobInitializer, error: AdInspectorError?) {
            error?.let {
                val logger = owner.host.logger()
                logger.logWarning("[AdmobMediation][showMediationDebugger] Failure to show inspector: error=${error.code}")
            }
        }
    }
}
