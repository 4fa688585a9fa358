package pellevan.saypromo

import pellevan.saypromo.common.DeviceAudioInfo
import pellevan.saypromo.common.DeviceInfo
import pellevan.saypromo.common.JsParamsParser
import pellevan.saypromo.common.LinkMapper
import pellevan.saypromo.manager.AdScreenDataManager
import pellevan.saypromo.manager.FilesManager

/**
 * The module's shared components, as the SDK entry, the ad screen and the player view reach them.
 */
internal interface SayPromoServiceLocator {
    val sayPromo: SayPromo
    val adScreenDataManager: AdScreenDataManager
    val deviceAudioInfo: DeviceAudioInfo
    val deviceInfo: DeviceInfo
    val filesManager: FilesManager
    val jsParamsParser: JsParamsParser
    val linkMapper: LinkMapper
}
