// Stand-in for the game's main activity, which the game's build provides: the support launcher
// shortcut's intent opens it. A plain Activity here, so the shortcut's intent has its target.
package by.pellevan;

import android.app.Activity;

public class SayKitActivity extends Activity {
}
