/*
 * Builds the AdData for one ad response, using the integrity hash to find the creative's cached
 * file through filesManager and reusing it as the resourceId. The creative and template URLs are
 * parsed strictly, so a malformed one fails the whole mapping with SayPromoThrowable.Parse.
 * Tracking URLs are parsed leniently, and each malformed one becomes null. The returned object
 * also delegates Dependencies to the argument, which is how filesManager is reached.
 */
package pellevan.saypromo.common

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.manager.FilesManager
import pellevan.saypromo.model.data.AdData
import pellevan.saypromo.model.data.CreativeData
import pellevan.saypromo.model.data.TemplateData
import pellevan.saypromo.model.dto.AdResponseDto
import pellevan.saypromo.model.dto.ResourceDto

internal fun AdResponseMapper(
    dependencies: AdResponseMapper.Dependencies,
): AdResponseMapper = object : AdResponseMapper, AdResponseMapper.Dependencies by dependencies {
    // The same integrity hash keys the local file lookup and becomes resourceId, so both always
    // refer to the same creative.
    private suspend fun mapCreative(dto: ResourceDto, integrityHash: String): CreativeData {
        val file = filesManager.getCreativeFile(integrityHash)

        return CreativeData(
            file = file,
            size = dto.size,
            resourceId = integrityHash,
            resourceUrl = dto.url.toHttpUrlSafe(),
        )
    }

    private fun mapTemplate(dto: AdResponseDto): TemplateData {
        return TemplateData(
            templateId = dto.templateId,
            templateUrl = dto.templateUrl.toHttpUrlSafe(),
            size = dto.templateSize,
        )
    }

    // Rethrows any parse failure as SayPromoThrowable.Parse, keeping the bad string in the message
    // and the original error as the cause.
    private fun String.toHttpUrlSafe(): HttpUrl {
        return try {
            toHttpUrl()
        } catch (error: Throwable) {
            throw SayPromoThrowable.Parse("Failed to parse url: $this", error)
        }
    }

    // The creative is mapped first because its file lookup suspends; if it or the template URL
    // throws, no AdData is produced. A bad tracking URL only disables that one event, e.g. an
    // invalid click URL leaves trackClickHttpUrl null.
    override suspend fun map(dto: AdResponseDto, integrityHash: String): AdData {
        return AdData(
            requestId = dto.requestId,
            creativeId = dto.creativeId,
            creativeData = mapCreative(
                dto = dto.resource,
                integrityHash = integrityHash,
            ),
            creativeSettings = dto.creativeSettings,
            templateData = mapTemplate(dto),
            templateSettings = dto.templateSettings,
            cleanCache = dto.cleanCache,
            trackLoadHttpUrl = dto.trackLoadUrl.toHttpUrlOrNull(),
            trackImpressionHttpUrl = dto.trackImpressionUrl.toHttpUrlOrNull(),
            trackClickHttpUrl = dto.trackClickUrl.toHttpUrlOrNull(),
            trackCloseHttpUrl = dto.trackCloseUrl.toHttpUrlOrNull(),
            trackErrorHttpUrl = dto.trackErrorUrl.toHttpUrlOrNull(),
            trackEventHttpUrl = dto.trackEventUrl.toHttpUrlOrNull(),
        )
    }
}
