/*
 * Sets a window's display-cutout layout mode according to the device's API level.
 */
package pellevan.saykit.core;

import android.os.Build;
import android.view.Window;

public abstract class WindowUtils {
    public static void setDisplayCutoutMode(Window window) {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 30 and above get mode 3 and API 28 to 29 get mode 1. Below 28 the attribute is left
        // untouched.
        if (sdkInt >= 30) {
            window.getAttributes().layoutInDisplayCutoutMode = 3;
        } else {
            if (sdkInt >= 28) {
                window.getAttributes().layoutInDisplayCutoutMode = 1;
            }
        }
    }
}
