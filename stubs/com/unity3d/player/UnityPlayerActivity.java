// Stand-in for Unity's UnityPlayerActivity (Unity's classes.jar is not on any registry): a plain
// Activity that the game's main activity extends, so the SDK's host activity runs without Unity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
