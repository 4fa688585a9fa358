/*
 * A single-method callback that receives a JSON string.
 */
package pellevan.bridge.unity

interface SayKitBridgeRequestLiveServerCallback {
    fun invoke(json: String)
}
