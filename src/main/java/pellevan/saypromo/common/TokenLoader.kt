package pellevan.saypromo.common

import kotlinx.coroutines.launch
import pellevan.saypromo.SayPromoTokenCallback
import pellevan.saypromo.model.dto.TokenDto
import pellevan.saypromo.util.ThrowableKt
import pellevan.shared.util.throwIfCancel

/**
 * The token is the serialized TokenDto in Base64. It is built anew on each call, on the work
 * context, and the callback runs there too.
 */
internal fun TokenLoader(dependencies: TokenLoader.Dependencies): TokenLoader =
    object : TokenLoader, TokenLoader.Dependencies by dependencies {
        override fun load(sayPromoTokenCallback: SayPromoTokenCallback) {
            coroutineScope.launch(coroutineContexts.work) {
                val token = try {
                    val dto = TokenDto(
                        idfa = advertisingIdManager.getOrLoad(),
                        idfv = deviceIdManager.value,
                        time = dateTimeFormatter.format(currentDuration.getValue()),
                        os = "android",
                        sdkVersion = sdkVersion.name,
                        apiVersion = apiVersion.value,
                        bundle = appInfo.packageName,
                        deviceName = deviceInfo.name,
                        deviceOs = deviceInfo.os,
                        locale = deviceInfo.locale,
                        height = deviceInfo.height,
                        width = deviceInfo.width,
                    )
                    base64Manager.encode(jsonManager.serializeTokenDto(dto))
                } catch (t: Throwable) {
                    t.throwIfCancel()
                    sayPromoTokenCallback.onError(ThrowableKt.getAsFormattedMessage(t))
                    return@launch
                }
                sayPromoTokenCallback.onSuccess(token)
            }
        }
    }
