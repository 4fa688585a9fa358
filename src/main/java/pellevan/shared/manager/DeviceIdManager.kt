/*
 * Holds a readable and writable device id string; implementations get an Md5Generator and a
 * SettingsProperty through Dependencies.
 */
package pellevan.shared.manager

import pellevan.common.annotations.InternalApi
import pellevan.shared.common.Md5Generator
import pellevan.shared.platform.SettingsProperty

@InternalApi
interface DeviceIdManager {
    interface Dependencies {
        val md5Generator: Md5Generator
        val settingsProperty: SettingsProperty
    }
    var value: String
}
