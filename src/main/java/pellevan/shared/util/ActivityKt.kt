/*
 * Adds a GLSurfaceView to the activity's content container, drawn by a SurfaceRenderer that
 * receives the activity, the container and the view.
 */
@file:JvmName("ActivityKt")

package pellevan.shared.util

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.ViewGroup
import pellevan.common.annotations.InternalApi
import pellevan.shared.catalogue.SurfaceRenderer

@InternalApi
fun Activity.initSharedModule() {
    // Without a content container the function returns and nothing is added.
    val rootContainer = findViewById<ViewGroup>(android.R.id.content) ?: return
    val glSurfaceView = GLSurfaceView(this).apply {
        setRenderer(SurfaceRenderer(this@initSharedModule, rootContainer, this))
    }

    rootContainer.addView(glSurfaceView)
}
