package pellevan.saypromo.manager

import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.model.dto.AdResponseDto
import pellevan.saypromo.model.dto.TokenDto

/**
 * Reads the ad server's response and writes the bidding token's JSON.
 */
internal interface JsonManager {
    interface Dependencies {
        val sharedJsonManager: pellevan.shared.manager.JsonManager
    }

    suspend fun deserializeAdDto(data: AdParamsData, json: String): AdResponseDto
    suspend fun serializeTokenDto(dto: TokenDto): String
}
