/*
 * Builds the analytics pipeline for tests. Events go from EventsTracker through the event factory
 * and event store into AnalyticsStorage, backed by a Room file database, and
 * AnalyticsEventsHandler batches, compresses and posts them over OkHttp to BackendServer. handler
 * and tracker are assigned in init; the objects built earlier only read them through getters and
 * calls. start() initializes storage and then the handler, received polls the server for decoded
 * events, and close() cancels the IO scope and closes both databases. The test moves time by
 * assigning Clock.now.
 */
package pellevan.saykit.core

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSource
import pellevan.saykit.feature.analytics.database.AnalyticsDatabase
import pellevan.saykit.feature.analytics.database.old.OldAnalyticsDatabase
import pellevan.shared.catalogue.DateTimeFormatterImpl
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.TimeSnapshot
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import pellevan.shared.common.AppInfo
import pellevan.shared.common.TimeDiffer
import pellevan.shared.common.TimeDifferImpl
import pellevan.shared.manager.AdvertisingIdManager
import standin.backend.BackendServer

/**
 * The analytics pipeline wired the way the SDK's hub wires it, on a file database, posting to the
 * stand-in backend; the HTTP client is a plain OkHttp one.
 */
internal class AnalyticsFixture(val appKey: String = "app-key") {
    /**
     * Robolectric's application context; init casts it to Application.
     */
    val context: Context = ApplicationProvider.getApplicationContext<Application>()
    val log = AndroidLogger()
    /**
     * Exceptions passed to errors collect here in order; tests expect this list to stay empty.
     */
    val reported = mutableListOf<Throwable>()
    val errors = object : ErrorReporter {
        override fun reportException(throwable: Throwable) { reported += throwable }
        // Logged messages are dropped.
        override fun log(message: String) {}
    }
    val clock = Clock()
    /**
     * Runs on the IO dispatcher, so pipeline work happens on background threads and tests must
     * poll for results.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Default threads for default work; IO for the database and the network.
     */
    val contexts = object : AnalyticsCoroutineContexts {
        override val default = Dispatchers.Default
        override val defaultDispatcher = Dispatchers.Default
        override val databaseContext = Dispatchers.IO
        override val networkDispatcher = Dispatchers.IO
    }
    /**
     * Tests change this same object later, for example analytic_log_level and analytic_log_filter,
     * and the change applies through config.
     */
    val runtime = RemoteConfig2().apply { analytics_events_trigger_count = 1; analytics_timer_interval = 0.2 }
    /**
     * Wraps runtime; the one object serves as the config store, the runtime settings and the
     * handler's settings.
     */
    val config = Config(runtime)
    /**
     * A file database under the application context; close() closes it.
     */
    val database: AnalyticsDatabase = Room.databaseBuilder(context, AnalyticsDatabase::class.java, "analytics.db").build()
    /**
     * The legacy database the migrator reads from. Tests insert rows into its requests table
     * directly.
     */
    val oldDatabase: OldAnalyticsDatabase = Room.databaseBuilder(context, OldAnalyticsDatabase::class.java, "c2F5ZW5kcG9pbnRfU2F5S2l0RXZlbnRz.db").build()
    /**
     * All persisted analytics values share the preferences file "analytics". The advertising id
     * cache below uses the same file.
     */
    val settings = Settings(context.getSharedPreferences("analytics", Context.MODE_PRIVATE))
    /**
     * Playing time on the fixture clock, with the resumed flow fixed at true.
     */
    val playingTime = PlayingTimeTrackerImpl(object : PlayingTimeTrackerImpl.Dependencies {
        override val currentDuration = clock
        override val preferences = context.getSharedPreferences("playing", Context.MODE_PRIVATE)
        override val scope = this@AnalyticsFixture.scope
        override val resumedState = MutableStateFlow(true)
    })
    /**
     * Seals stored events. It serves as the database config, the event store and the batch
     * serializer, and tests call it to encrypt a legacy row.
     */
    val cipher = AnalyticsCipher(object : CipherHost {
        override val logger = log
        override val errorReporter = errors
    })
    /**
     * Both are assigned in init. Reading either one before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var handler: AnalyticsEventsHandler
    lateinit var tracker: EventsTracker
    val migrator = AnalyticsDatabaseMigrator(object : MigratorDependencies {
        override val logger = log
        override val databaseConfig = cipher
        override val context = this@AnalyticsFixture.context
        override val coroutineContexts = contexts
        override val oldAnalyticsDatabase = oldDatabase
        override val analyticsDatabase = database
        override val errorReporter = errors
    })
    val storage = AnalyticsStorage(object : AnalyticsStorageDependencies {
        override val logger = log
        override val database = this@AnalyticsFixture.database
        override val storageOpener = migrator
        override val coroutineContexts = contexts
        override val eventStore = cipher
        override val currentDuration = clock
        override val platformLogger = errors
        // A getter, so tracker is read when storage reports, not when storage is constructed.
        override val errorReporter: EventLogger get() = tracker
    })
    val eventStore = EventStoreImpl(object : AnalyticsServices {
        override fun getScope(): CoroutineScope = this@AnalyticsFixture.scope
        override fun getRepository(): Repository = storage
        // Returns handler only when called, after init has assigned it.
        override fun getPreferences(): AnalyticsHandler = handler
    }, SayKitConfigHolder())
    val gameContext = GameContextImpl(object : GameContextDependencies {
        override val logger = log
        override val coroutineScope = scope
        override val settings = object : GameContextSettings {
            // Starts with no saved context and discards saves.
            override val gameContext: String? = null
            override suspend fun saveGameContext(value: String?) {}
        }
    })
    /**
     * Every event is built from fixed values: package game, version 1.2 with code 7, one fixed
     * device id, session session1 and app session launch1. The tests check several of these on
     * every received event.
     */
    val factory = EventFactory(object : EventFactoryDependencies {
        override val eventStore = this@AnalyticsFixture.eventStore
        override val remoteConfigManager = config
        override val appInfo = object : AppInfo {
            override val packageName = "game"
            override val version = object : AppInfo.Version {
                override val code = 7
                override val name = "1.2"
            }
        }
        override val gson = Gson()
        override val currentDuration = clock
        override val dateTimeFormatter = DateTimeFormatterImpl()
        override val eventCounter = EventCounterImpl()
        override val userState = object : UserState { override val id = "3f2504e0-4f89-11d3-9a0c-0305e82c3301" }
        override val appConfig = object : DeviceDescription {
            override val manufacturerModel = "Maker Phone"
            override val osName = "Android 15"
        }
        override val deviceInfo = AdvertisingIdLoader(object : AdvertisingIdContract {
            override val advertisingIdManager = object : AdvertisingIdManager {
                // No advertising id: the value is empty and a load returns null.
                override val value = ""
                override suspend fun getOrLoad(): String? = null
            }
            // The advertising id cache lives under the key advertising_id in the analytics
            // preferences.
            override val advertisingCache = PreferenceStringStore(settings.prefs, "advertising_id")
            override val logger: Logger = log
        })
        override val networkInfo = object : SdkVersionSource { override val saykitVersion = 2025 }
        override val sessionProvider = object : SessionIdProvider { override fun refreshSessionId() = "session1" }
        override val privacyConfig = object : AppSessionSource { override val version = "launch1" }
        override val sessionState = settings
        override val localeInfo = playingTime
        override val purchaseConfig = gameContext
    })
    /**
     * The sender's HTTP client. Only postBinary and postJson make requests; postJsonResponse
     * throws.
     */
    val http = object : NetworkClient {
        val client = OkHttpClient()
        override suspend fun postJsonResponse(url: HttpUrl, json: String, timeout: Duration?): HttpResponse = error("not posted here")
        override suspend fun postBinary(url: HttpUrl, payload: Buffer): HttpResponse {
            // Reads the whole buffer into the request body, which empties the buffer, and sends it
            // as octet-stream.
            val body = payload.readByteString().toRequestBody("application/octet-stream".toMediaType())
            // execute() blocks whatever thread calls this suspend function until the reply
            // arrives.
            val response = client.newCall(Request.Builder().url(url).post(body).build()).execute()
            // Headers are left empty. The body source is returned unread, so the caller consumes
            // it.
            return HttpResponse(response.isSuccessful, response.code, response.message, emptyList(), response.body.source())
        }

        override suspend fun postJson(url: HttpUrl, timeout: Duration?, json: String?): BufferedSource =
            client.newCall(Request.Builder().url(url).post(json.orEmpty().toRequestBody()).build()).execute().body.source()
    }
    /**
     * Reads stored level values from settings and the current time from playingTime.
     */
    val levelTimer = LevelTimer(object : StorageSource {
        override fun storage() = settings
        override fun timer() = playingTime
    })

    /**
     * The backend is started and the application registered with ServiceLocator before tracker and
     * handler are built.
     */
    init {
        BackendServer.start()
        ServiceLocator.setApplication(context as Application)
        // Reports the resumed state as true, matching the flow given above.
        playingTime.onResumedChanged(true)
        tracker = EventsTracker(object : EventsDependencies {
            override val eventStore = this@AnalyticsFixture.eventStore
            override val logger = log
            override val runtime = config
            override val networkState = factory
            override val logger2 = log
        })
        handler = AnalyticsEventsHandler(object : EventsHandlerDependencies {
            override val logger = log
            override val settings = config
            override val eventsRepository = storage
            override val batchBuilder = AnalyticsBatchBuilder(object : LoggerSource {
                override val logger = log
                override val compressor = ZstdCompressor()
                override val serializer = cipher
                override val deserializer = factory
                override val eventWriter = BinaryEventWriter()
                override val platform = errors
                override val analyticsComponent = object : AnalyticsComponent {}
            })
            override val eventsSender = AnalyticsEventsSender(object : SenderDependencies {
                override val logger = log
                override val coroutineContexts = contexts
                override val apiService = object : SayKitApiKey { override val key = appKey }
                override val identity = http
            })
            // The network status never changes, and the app-state flow never emits.
            override val networkMonitor = object : NetworkSource { override val status = MutableStateFlow(NetworkStatus(null, true, false)) }
            override val eventSource = object : AppStateSource { override val events = MutableSharedFlow<Boolean>() }
            override val coroutineContexts = contexts
            override val currentDuration = clock
            // Computes time differences against the same fixture clock.
            override val timeDiffer: TimeDiffer = TimeDifferImpl(object : TimeDiffer.Dependencies { override val currentDuration = clock })
            override val crashReporter = errors
            override val eventTracker = tracker
            override val analyticsDatabase = database
            override val scope = this@AnalyticsFixture.scope
            override val coroutineScope = this@AnalyticsFixture.scope
        })
    }

    /** Migrates, opens the storage and starts the handler, as the SDK's start does. */
    fun start() = runBlocking {
        // Storage first, then the handler; the call blocks the test until both finish.
        storage.init()
        handler.initialize()
    }

    /** The events the server decoded for this app that pick keeps, waiting until there are at least count. */
    fun received(count: Int, pick: (Map<String, Any?>) -> Boolean = { true }): List<Map<String, Any?>> {
        // Polls up to 100 times at 100 ms, about 10 s in all, and returns as soon as count events
        // match. On timeout it throws, listing everything the server holds for this key.
        repeat(100) {
            standin.backend.AnalyticsBackend.events(appKey).filter(pick).takeIf { it.size >= count }?.let { return it }
            Thread.sleep(100)
        }
        error("the server has ${standin.backend.AnalyticsBackend.events(appKey)}")
    }

    /**
     * Events still stored, meaning not yet deleted after a send.
     */
    fun stored(): Int = runBlocking { storage.getEventsCount() }

    /**
     * The scope is cancelled before the databases close, so no background job touches them
     * afterwards.
     */
    fun close() {
        scope.cancel()
        database.close()
        oldDatabase.close()
    }

    /** The remote config in force, as the runtime store and the events handler see it. */
    class Config(override val runtime: RemoteConfig2) : ConfigStore, CurrentConfig, ConfigSource {
        /**
         * Returns itself, so a change to runtime is seen through every role this object fills.
         */
        override val currentConfig: CurrentConfig get() = this
    }

    /** A clock the test moves: now is 2023-11-14 22:13:20 UTC, in a zone two hours east. */
    class Clock : CurrentDuration {
        /**
         * Starts at 1_700_000_000 seconds. After +10s, an event is stamped with t 1_700_000_010.
         */
        var now: Duration = 1_700_000_000.seconds
        override fun getValue() = now
        /**
         * The snapshot carries a 2-hour offset, which events report as tz_minutes 120.
         */
        override fun getSnapshot() = TimeSnapshot(now, 2.hours)
    }

    /** The persisted analytics values, on one preferences file. */
    class Settings(val prefs: android.content.SharedPreferences) : AnalyticsSettings, SettingsStorage {
        /**
         * Kept in memory only; tests set it directly.
         */
        override var analyticLevel = 0
        override val levelTimeStore = PreferenceLongStore(prefs, "level_time")
        override val levelChunkNameStore = PreferenceStringStore(prefs, "level_chunk_name")
        override val levelChunkNumberStore = PreferenceIntStore(prefs, "level_chunk_number")
        override val levelChunkTimeStore = PreferenceLongStore(prefs, "level_chunk_time")
        override val levelExtraTagStore = PreferenceStringStore(prefs, "level_extra_tag")
        override val levelExtraTimeStore = PreferenceLongStore(prefs, "level_extra_time")
        override val levelStageNumberStore = PreferenceIntStore(prefs, "level_stage_number")
        override val levelStageTimeStore = PreferenceLongStore(prefs, "level_stage_time")
        /**
         * The new currency values use nullable long stores; the old values keep separate int keys.
         */
        override val currencyHardNewStore = PreferenceNullableLongStore(prefs, "currency_hard")
        override val currencySoftNewStore = PreferenceNullableLongStore(prefs, "currency_soft")
        override val currencyHardOldStore = PreferenceIntStore(prefs, "SAYKIT_ANALYTIC_HCURRENCY")
        override val currencySoftOldStore = PreferenceIntStore(prefs, "SAYKIT_ANALYTIC_SCURRENCY")
        /**
         * The player id is kept in memory, not in the preferences.
         */
        private var player: String? = null
        override fun getPlayerId() = player
        override fun setPlayerId(playerId: String?) { player = playerId }
    }
}
