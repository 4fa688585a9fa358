/*
 * Turns an ad request into AdData, either by decoding a bid handed in by the caller or by
 * downloading a response from a placement URL. Both paths meet in parseResponse, which rejects
 * empty or unfilled responses with NoFill, sets the shared debug flag and maps the DTO. Each stage
 * emits debug events, and parse failures are logged and rethrown unchanged.
 */
package pellevan.saypromo.common

import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.model.data.AdData
import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.model.dto.AdResponseDto
import pellevan.saypromo.util.ThrowableKt
import pellevan.shared.util.asString
import pellevan.shared.util.checkIsActive
import pellevan.shared.util.trimOrNullIfBlank

fun AdLoader(
    dependencies: AdLoader.Dependencies
): AdLoader {
    // The object delegates every Dependencies member to the given instance, so the managers below
    // read as its own properties.
    return object: AdLoader, AdLoader.Dependencies by dependencies {
        private suspend fun loadFromServer(data: AdParamsData): AdData {
            val url = urlManager.getRequest(data.placeId)
            eventsManager.trackDebug(data = data, tag = "request_load_bid", text = url.asString)
            // Only parsing sits inside the try; download errors reach the caller without a
            // parse_bid_failed event.
            return downloadManager.string(url).let {
                try {
                    eventsManager.trackDebug(data = data, tag = "parse_bid_started")
                    parseResponse(data = data, response = it).also {
                        eventsManager.trackDebug(data = data, tag = "parse_bid_finished")
                    }
                } catch (e: Throwable) {
                    eventsManager.trackDebug(data = data, tag = "parse_bid_failed", text = "error: ${ThrowableKt.getAsFormattedMessage(e)}")
                    throw e
                }
            }
        }

        private suspend fun loadFromBid(data: AdParamsData, bidResponse: String): AdData {
            return try {
                eventsManager.trackDebug(data = data, tag = "parse_bid_started")
                // Any throwable from base64 decoding falls into the same catch, so it is tracked
                // along with the raw bid.
                base64Manager.decode(bidResponse).let {
                    parseResponse(data = data, response = it).also {
                        eventsManager.trackDebug(data = data, tag = "parse_bid_finished", text = bidResponse)
                    }
                }
            } catch (e: Throwable) {
                eventsManager.trackDebug(data = data, tag = "parse_bid_failed", text = "error: ${ThrowableKt.getAsFormattedMessage(e)}, bidResponse: $bidResponse")
                throw e
            }
        }

        private suspend fun parseResponse(data: AdParamsData, response: String): AdData {
            // A null from trimOrNullIfBlank is reported as NoFill before any JSON parsing.
            val nonEmptyResponse = response.trimOrNullIfBlank() ?: throw SayPromoThrowable.NoFill("Data does not filled")
            val adResponseDto = jsonManager.deserializeAdDto(data = data, json = nonEmptyResponse)
            // The flag is set before the fill check, so even an unfilled response changes it.
            debugFlag.debug = adResponseDto.isDebug
            if(!adResponseDto.filled){
                eventsManager.trackDebug(data = data, tag = "request_not_filled")
                throw SayPromoThrowable.NoFill("Data does not filled")
            }
            // Blank URLs do not stop the load; they are only reported.
            trackEmptyUrls(data = data, adResponseDto = adResponseDto)
            return adResponseMapper.map(adResponseDto, data.resourceId)
        }

        private fun trackEmptyUrls(data: AdParamsData, adResponseDto: AdResponseDto){
            buildList {
                if(adResponseDto.trackLoadUrl.isBlank()) add("trackLoadUrl")
                if(adResponseDto.trackImpressionUrl.isBlank()) add("trackImpressionUrl")
                if(adResponseDto.trackClickUrl.isBlank()) add("trackClickUrl")
                if(adResponseDto.trackCloseUrl.isBlank()) add("trackCloseUrl")
                if(adResponseDto.trackErrorUrl.isBlank()) add("trackErrorUrl")
                if(adResponseDto.trackEventUrl.isBlank()) add("trackEventUrl")
                if(adResponseDto.templateUrl.isBlank()) add("templateUrl")
                if(adResponseDto.resource.url.isBlank()) add("resource.url")
            }
                .takeIf { it.isNotEmpty() }
                ?.joinToString(";")
                ?.let { urls ->
                    eventsManager.trackDebug(data = data, tag = "bid_empty_urls", text = urls)
                }
        }

        override suspend fun load(data: AdParamsData, bidResponse: String?): AdData {
            checkIsActive()
            // This runs before either path, so if it throws, no request or decode happens.
            advertisingIdManager.getOrLoad()
            // Any non-null bidResponse selects the bid path; only null falls back to downloading.
            return bidResponse?.let {
                eventsManager.trackDebug(data = data, tag = "init_with_bid")
                loadFromBid(data, bidResponse)
            } ?: run {
                eventsManager.trackDebug(data = data, tag = "init_without_bid")
                loadFromServer(data)
            }
        }
    }
}
