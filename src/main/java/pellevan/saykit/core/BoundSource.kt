/*
 * Keeps a JSON string cached in "conversions.json" in the data directory, fetches a live-updates
 * response over HTTPS, and parses both with Gson. The repository dependencies are reached through
 * interface delegation. File access waits for migration first. Read, network and parse failures go
 * through reportError and turn into null results. Coroutine cancellation from the network call is
 * rethrown.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.getAsString

internal class BoundSource(dependencies: LiveUpdatesRepositoryDeps) : LiveUpdatesRepositoryDeps by dependencies {
	private val file = File(dependencies.directories.dataDirectory, "conversions.json")

	/**
	 * Sends one failure to three sinks: the logger, an "sk_exception" analytics event with the
	 * message as details, and the error reporter.
	 */
	fun reportError(
		message: String,
		exception: Throwable,
	) {
		logger.logException(
			message,
			exception,
		)
		analytics.track(
			"sk_exception",
			details = message,
			error = exception.message,
		)
		errorReporter.reportException(exception)
	}

	/**
	 * Returns null both when the file is absent and when reading throws, so callers cannot tell
	 * these cases apart.
	 */
	suspend fun readFromFile(): String? {
		// Runs outside the try, so an exception from waiting reaches the caller.
		migrationWaiter.waitMigration()
		return try {
			if (!file.exists()) {
				null
			} else {
				file.readText(Charsets.UTF_8)
			}
		} catch (e: Throwable) {
			reportError(
				"[LiveUpdates][Repository][readFromFile]",
				e,
			)
			null
		}
	}

	suspend fun loadResponse(request: LiveUpdatesRequest): LiveUpdatesResponse? {
		// A missing debug flag counts as false.
		val debug = RemoteConfigManager.instance.runtime.debug.orFalse()
		// Debug builds always request an uncompressed response.
		val useGzip = !debug && request.context.gzipEnabled

		val url = HttpUrl.Builder()
			.scheme("https")
			.host("live.vendor.example")
			.addPathSegment("live")
			.addPathSegment("ping")
			.addQueryParameter(
				"v", 3.getAsString()
			)

			.addQueryParameter(
				"appKey", settingsStore.appKey
			)
			.addQueryParameter(
				"kind", request.kind
			)
			.addQueryParameter(
				"gzip", (if (useGzip) 1 else 0).getAsString()
			)
			.apply {
				// Context parameters are appended after the fixed ones, so a key such as "gzip"
				// would be sent twice.
				request.context.queryParameters?.forEach { (key, value) -> addQueryParameter(key, value) }
			}
			.build()

		logger.d {
			"[LiveUpdates][Repository][loadResponse] (gzip=$useGzip) url=$url"
		}

		if (debug)  {

			logger.d {
				"[LiveUpdates][Repository][loadResponse] request=$request"
			}
		}

		val result = try {
			Result.success(
				withContext(coroutineContexts.io) {
					loadFromNetwork(
						useGzip, request, url
					)
				}
			)
		} catch (e: CancellationException) {
			// Rethrown so cancellation stops the caller instead of becoming a failed Result.
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

		// Only NetworkError goes through full reporting; every failure still records a
		// request-error analytics event.
		result.exceptionOrNull()?.let { e ->
			if (e is NetworkError) {
				reportError(
					"[LiveUpdates][Repository][loadFromNetwork]",
					e,
				)
			} else {
				logger.logException(
					"[LiveUpdates][Repository][loadFromNetwork]",
					e,
				)
			}
			logRequestError(
				analytics,
				"sk_request_live_updates",
				url.toString(),
				request.context.tag,
				e.message,
			)
		}

		val data = result.getOrNull()

		if (data != null) {

			if (debug) {

				// The full body is logged only in debug builds.
				logger.d {
					"[LiveUpdates][Repository][loadResponse] $data"
				}
			} else {
				logger.d {
					"[LiveUpdates][Repository][loadResponse] successfully loaded"
				}
			}

			logJson(
				analytics,
				"sk_request_live_updates",
				url.toString(),
				request.context.tag,
				data,
			)

			return try {
				json.gson.fromJson(
					data,
					object : TypeToken<LiveUpdatesResponse?>() {}.type,
				)
			} catch (e: Throwable) {
				reportError(
					"[LiveUpdates][Repository][deserializeResponse]",
					e,
				)
				null
			}
		} else {
			return null
		}
	}

	/**
	 * Null means no file, an unreadable file, or JSON that failed to parse.
	 */
	suspend fun readData(): LiveUpdatesData? {
		val data = readFromFile()
		if (data != null) {

			logger.d {
				"[LiveUpdates][Repository][readData]"
			}

			return try {
				json.gson.fromJson(
					data,
					object : TypeToken<LiveUpdatesData?>() {}.type,
				)
			} catch (e: Throwable) {
				reportError(
					"[LiveUpdates][Repository][deserializeData]",
					e,
				)
				null
			}
		} else {
			return null
		}
	}

	suspend fun writeToFile(data: String) {
		migrationWaiter.waitMigration()
		try {
			// Creates the data directory if missing; writeText replaces any previous contents.
			file.parentFile?.mkdirs()
			file.writeText(
				data,
				Charsets.UTF_8,
			)
		} catch (e: Throwable) {
			reportError(
				"[LiveUpdates][Repository][writeToFile]",
				e,
			)
		}
	}
}
