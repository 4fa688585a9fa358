/*
 * Runs the Unity player activity while also giving AndroidX code an activity-result registry and a
 * lifecycle, which this class supplies itself. Activity results and permission results go to the
 * registry first and reach the superclass only when the registry does not claim them. The
 * registry's state is saved and restored with the activity's bundle. Lifecycle states follow the
 * activity callbacks, and SayKit is given the activity, initialised and handed the intent from
 * onCreate and onNewIntent.
 */
package pellevan.bridge.unity

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.unity3d.player.UnityPlayerActivity

import pellevan.saykit.SayKit

abstract class SayKitBridgeActivity : UnityPlayerActivity(), ActivityResultRegistryOwner, LifecycleOwner {
    /**
     * Built once with this activity as its owner; onCreate and onSaveInstanceState restore and
     * save its state.
     */
    override val activityResultRegistry: ActivityResultRegistry = PermissionLauncher(this)

    // The Unity activity has no lifecycle of its own, so the states are driven from the callbacks below.
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * The JVM name differs so this method does not clash with the getter Kotlin already generates
     * for the overridden property.
     */
    @JvmName("resultRegistry") fun getActivityResultRegistry(): ActivityResultRegistry {
        return activityResultRegistry
    }

    override val lifecycle: Lifecycle get() {
        return lifecycleRegistry
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // dispatchResult returns true only when the request code belongs to a launcher in this
        // registry, and then the result is consumed here.
        if (getActivityResultRegistry().dispatchResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // SayKit gets the activity before super.onCreate, while the shared module is initialised
        // only after it.
        SayKit.attachActivity(this)
        super.onCreate(savedInstanceState)
        SayKit.initSharedModule(this)
        getActivityResultRegistry().onRestoreInstanceState(savedInstanceState)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        // True marks the launch intent; onNewIntent passes false for later intents.
        SayKit.handleActivityIntent(getIntent(), true)
    }

    override fun onDestroy() {
        // States are lowered before the super call when shutting down (pause, stop, destroy) and
        // raised after it when starting up.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SayKit.handleActivityIntent(intent, false)
    }

    override fun onPause() {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The permission result is repackaged under the AndroidX permission contract extras, and
        // -1 is Activity.RESULT_OK, so the registry can parse it like any other result.
        val intent = Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", grantResults)
        if (getActivityResultRegistry().dispatchResult(requestCode, -1, intent)) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onSaveInstanceState(outState: Bundle) {
        getActivityResultRegistry().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onStop() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        super.onStop()
    }
}
