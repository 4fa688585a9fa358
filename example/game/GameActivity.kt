package game

import pellevan.bridge.unity.SayKitBridgeActivity

/**
 * The game's main activity: a Unity game's activity extends SayKitBridgeActivity and adds nothing
 * the SDK needs.
 */
class GameActivity : SayKitBridgeActivity()
