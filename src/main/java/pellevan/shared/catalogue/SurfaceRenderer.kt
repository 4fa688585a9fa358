package pellevan.shared.catalogue

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.ViewGroup
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import pellevan.shared.platform.cachedOther
import pellevan.shared.platform.cachedValue

/**
 * Reads the GPU renderer and vendor names once the GL surface has a context, keeps them for
 * GpuInfo, then removes the surface from the activity again.
 */
internal class SurfaceRenderer(
    private val activity: Activity,
    private val rootContainer: ViewGroup,
    private val surfaceView: GLSurfaceView
) : GLSurfaceView.Renderer {
    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        cachedValue = gl.glGetString(GL10.GL_RENDERER).orEmpty()
        cachedOther = gl.glGetString(GL10.GL_VENDOR).orEmpty()
        // Views may only be changed on the main thread; the renderer runs on the GL thread.
        activity.runOnUiThread { rootContainer.removeView(surfaceView) }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) { }

    override fun onDrawFrame(gl: GL10) { }
}
