package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.room.Room
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pellevan.saykit.feature.analytics.database.AnalyticsDatabase
import pellevan.saykit.feature.analytics.database.old.OldAnalyticsDatabase
import pellevan.shared.catalogue.DateTimeFormatterImpl

/**
 * The analytics pipeline of the running app: each event is built (EventFactory), sealed and stored
 * (AnalyticsStorage on the analytics database, migrated from the old one), batched, compressed and
 * posted to the events endpoint (AnalyticsEventsHandler). The event logger (EventsTracker) is what
 * the SDK logs through. Storage and sending are started as soon as the pipeline is built.
 */
internal class AnalyticsGraph(
    application: Application,
    container: DependencyContainerImpl,
    appKey: String,
    settings: SayKitAnalyticsSettings,
    playingTime: PlayingTimeTrackerImpl,
) {
    private val log = ServiceLocator.logger.value as AndroidLogger
    /** Failures go to the container's reporter (Crashlytics), which is set up on the first report. */
    private val errors = object : ErrorReporter {
        override fun reportException(throwable: Throwable) = container.exceptionReporter.reportException(throwable)
        override fun log(message: String) = container.exceptionReporter.log(message)
    }
    /**
     * The pipeline's work runs one coroutine at a time (on the container's scope): a sync that sent
     * its batch launches the next sync while it still holds the handler's sync lock, so that sync
     * must start only after this one has let go, else it is skipped and the waiting events wait for
     * the timer.
     */
    private val scope = CoroutineScope(container.scope.coroutineContext + Dispatchers.Default.limitedParallelism(1))
    private val holder = ServiceLocator.coroutineContexts.value as CoroutineContextHolder2
    private val contexts = object : AnalyticsCoroutineContexts {
        override val default = holder.default
        override val defaultDispatcher = holder.default
        override val databaseContext = holder.io
        override val networkDispatcher = holder.io
    }

    /** The remote config in force, as the runtime store and the events handler read it. */
    private val config = object : ConfigStore, CurrentConfig, ConfigSource {
        override val runtime: RemoteConfig2 get() = container.remoteConfig.runtime
        override val currentConfig: CurrentConfig get() = this
    }
    private val database = Room.databaseBuilder(application, AnalyticsDatabase::class.java, "saykit_analytics.db").build()
    private val oldDatabase = Room.databaseBuilder(application, OldAnalyticsDatabase::class.java, "c2F5ZW5kcG9pbnRfU2F5S2l0RXZlbnRz.db").build()
    private val cipher = AnalyticsCipher(object : CipherHost {
        override val logger = log
        override val errorReporter = errors
    })
    lateinit var handler: AnalyticsEventsHandler
    lateinit var eventLogger: EventsTracker
        private set
    private val migrator = AnalyticsDatabaseMigrator(object : MigratorDependencies {
        override val logger = log
        override val databaseConfig = cipher
        override val context: Context = application
        override val coroutineContexts = contexts
        override val oldAnalyticsDatabase = oldDatabase
        override val analyticsDatabase = database
        override val errorReporter = errors
    })
    val storage = AnalyticsStorage(object : AnalyticsStorageDependencies {
        override val logger = log
        override val database = this@AnalyticsGraph.database
        override val storageOpener = migrator
        override val coroutineContexts = contexts
        override val eventStore = cipher
        override val currentDuration = container.currentDuration
        override val platformLogger = errors
        override val errorReporter: EventLogger get() = eventLogger
    })

    /** The game's own config, read from the start's holder (defaults until init sets it). */
    private val eventStore = EventStoreImpl(object : AnalyticsServices {
        override fun getScope() = this@AnalyticsGraph.scope
        override fun getRepository(): Repository = storage
        override fun getPreferences(): AnalyticsHandler = handler
    }, ServiceLocator.configHolder)

    /** The game context the game sets, kept in the analytics settings. */
    val gameContext = GameContextImpl(object : GameContextDependencies {
        override val logger = log
        override val coroutineScope = scope
        override val settings: GameContextSettings = settings
    })

    /** One id per launch: the app session (the session is SessionTracker's id). */
    private val launchId = UUID.randomUUID().toString()
    /** The launch id as the app session of what the SDK reports (its crashes too). */
    val appSession = object : AppSessionSource { override val version = launchId }
    private val factory = EventFactory(object : EventFactoryDependencies {
        override val eventStore = this@AnalyticsGraph.eventStore
        override val remoteConfigManager = config
        override val appInfo = container.appInfo
        override val gson = container.gson
        override val currentDuration = container.currentDuration
        override val dateTimeFormatter = DateTimeFormatterImpl()
        override val eventCounter = EventCounterImpl()
        override val userState = object : UserState { override val id get() = container.deviceIdManager.value }
        override val appConfig = object : DeviceDescription {
            override val manufacturerModel get() = container.deviceInfo.manufacturerModel
            override val osName = "Android " + Build.VERSION.RELEASE
        }
        override val deviceInfo = container.advertisingIdLoader
        override val networkInfo = object : SdkVersionSource { override val saykitVersion = SdkInfoImpl().code }
        override val sessionProvider = ServiceLocator.sessionIdProvider.value
        override val privacyConfig = appSession
        override val sessionState: SettingsStorage = settings
        override val localeInfo = playingTime
        override val purchaseConfig = gameContext
    })

    init {
        eventLogger = EventsTracker(object : EventsDependencies {
            override val eventStore = this@AnalyticsGraph.eventStore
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
                override val identity = container.networkClient
            })
            override val networkMonitor: NetworkSource = NetworkMonitor(object : NetworkProvider {
                override val appContext: Lazy<Context> = lazy { application }
                override val logger: Logger = log
            })
            @Suppress("UNCHECKED_CAST")
            override val eventSource = object : AppStateSource {
                override val events = container.gameActivityTracker.sharedState as Flow<Boolean>
            }
            override val coroutineContexts = contexts
            override val currentDuration = container.currentDuration
            override val timeDiffer = container.timeDiffer
            override val crashReporter = errors
            override val eventTracker = eventLogger
            override val analyticsDatabase = database
            override val scope = this@AnalyticsGraph.scope
            override val coroutineScope = this@AnalyticsGraph.scope
        })
        scope.launch {
            storage.init()
            handler.initialize()
        }
    }
}
