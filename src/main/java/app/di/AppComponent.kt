package app.di

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.WorkerParameters
import app.json.JsonAdapters
import app.network.UtilsApi
import app.notification.NotificationFactory
import app.scheduling.NotificationScheduler
import app.session.UserRepository
import app.support.NetUtils
import app.support.PreferenceStores
import app.support.WorkManagerModule
import app.support2.InMemoryValue
import app.support2.InputMethodHelper
import appcontext.AppModule
import booking.ServiceState
import collect.ProviderMapBuilder
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import crash.CrashReporter
import inject.InstanceProvider
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Collections
import java.util.Objects
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import lazyinit.LazyValue
import limits.RateLimiter
import monitor.ConnectionHolder
import preferences.AppPreferences
import preferences.SettingsFileFactory
import preferences.SettingsSerializers
import preferences.UserDataPreferencesFactory
import prefs.PreferenceSet
import scoping.CachingProvider
import scoping.ScopedProviders
import settings.CentreRepository
import settings.SettingsRepository
import settings.TestRepository
import settings.VerificationViewModel
import storage.Store
import storage.StoreFactory
import system.CrashReportingHandler
import system.ScopeProvider
import system.SystemModule
import uk.syroza.cancellations.Application
import uk.syroza.cancellations.data.di.workmanager.MotivatorNotificationWorker
import uk.syroza.cancellations.data.di.workmanager.ReminderNotificationWorker
import uk.syroza.cancellations.data.model.ExtraParams
import uk.syroza.cancellations.data.model.Settings
import workers.AppWorkerFactory
import workers.AssistedWorkerFactory
import workmanager.WorkService
import workruntime.WorkRuntime

/**
 * Root component: every binding is a provider field below, and each id routes to one branch of
 * SwitchingProvider.get.
 */
class AppComponent(
    val appModule: AppModule,
    val systemModule: SystemModule,
    val dataModule: SettingsSerializers,
    val serializationModule: JsonAdapters,
    val workManagerModule: WorkManagerModule,
) : BaseComponent() {

    /**
     * Handed to the service and worker subcomponents created below.
     */
    val self: AppComponent = this

    // Creates the instance bound to each id when it is requested
    class SwitchingProvider<T>(val component: AppComponent, val id: Int) : InstanceProvider<T> {
        /**
         * T is erased, so a wrong id-to-type pairing fails with ClassCastException where the
         * caller uses the value, not here.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (id) {
            // Depends on id 1 through notificationManager.
            0 -> {
                val context = component.appModule.context
                NetUtils.requireNonNullResult(context)
                val manager = component.notificationManager.get()
                NotificationFactory(context, manager) as T
            }
            1 -> {
                val context = component.appModule.context
                NetUtils.requireNonNullResult(context)
                // A null service fails at this Kotlin cast with NullPointerException, before the
                // check on the next line.
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                NetUtils.requireNonNullResult(manager)
                manager as T
            }
            // Providers are read inside create, so each worker receives them when it is built, not
            // when this factory is made.
            2 -> object : AssistedWorkerFactory {
                override fun create(context: Context, params: WorkerParameters): androidx.work.c_2 {
                    return MotivatorNotificationWorker(
                        context,
                        params,
                        component.notificationHelper.get(),
                        component.appScopeService.get(),
                        component.workScheduler.get(),
                    )
                }
            } as T
            3 -> {
                val context = component.appModule.context
                NetUtils.requireNonNullResult(context)
                val scope = ScopeProvider.provideScope(component.systemModule)
                AppPreferences(context, scope) as T
            }
            4 -> NotificationScheduler(component.workManager.get()) as T
            5 -> {
                val context = component.appModule.context
                NetUtils.requireNonNullResult(context)
                val workManager = WorkRuntime.getInstance(context)
                NetUtils.requireNonNullResult(workManager)
                workManager as T
            }
            6 -> object : AssistedWorkerFactory {
                override fun create(context: Context, params: WorkerParameters): androidx.work.c_2 {
                    return ReminderNotificationWorker(
                        context,
                        params,
                        component.notificationHelper.get(),
                        component.appScopeService.get(),
                        component.workScheduler.get(),
                    )
                }
            } as T
            7 -> UserRepository(
                component.dataStore.get(),
                component.userDataStore.get(),
            ) as T
            8 -> {
                val context = component.appModule.context
                NetUtils.requireNonNullResult(context)
                val fileFactory = SettingsFileFactory(context)
                // SupervisorJob keeps one failed child coroutine from cancelling the rest of this
                // IO scope.
                StoreFactory.create(
                    emptyList(),
                    CoroutineScope(Dispatchers.IO + SupervisorJob()),
                    fileFactory,
                ) as T
            }
            9 -> {
                val context = component.appModule.context
                NetUtils.requireNonNullResult(context)
                PreferenceStores.create(UserDataPreferencesFactory(context)) as T
            }
            10 -> VerificationViewModel(
                component.userDataSource.get(),
                component.networkClient.get(),
                ScopeProvider.provideScope(component.systemModule),
            ) as T
            11 -> {
                // Depends on id 3 through appScopeService.
                val networkClient = UtilsApi(component.appScopeService.get())
                val mapperProvider = component.objectMapper
                // Reuses the provider if it is already lazy, otherwise wraps it so the mapper is created once
                networkClient.jsonMapper = if (mapperProvider is LazyValue<*>) {
                    mapperProvider as LazyValue<ObjectMapper>
                } else {
                    CachingProvider(Objects.requireNonNull(mapperProvider))
                }
                networkClient as T
            }
            // Module registered after the Kotlin module, so Jackson prefers these deserializers
            // where both handle a type.
            12 -> {
                val module = SimpleModule()
                module.addDeserializer(Boolean::class.java, JsonAdapters.BooleanDeserializer())
                module.addDeserializer(LocalDate::class.java, JsonAdapters.LocalDateDeserializer())
                module.addDeserializer(LocalDateTime::class.java, JsonAdapters.LocalDateTimeDeserializer())
                module.addDeserializer(ExtraParams::class.java, JsonAdapters.ExtraParamsDeserializer())
                module.addDeserializer(Instant::class.java, JsonAdapters.InstantDeserializer())
                module.addSerializer(JsonAdapters.ValueSerializer())
                val mapper = ObjectMapper()
                mapper.registerKotlinModule()
                mapper.registerModule(module)
                // Unknown JSON fields are ignored instead of failing the whole read; configure
                // returns the same mapper.
                val configured = mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                NetUtils.requireNonNullResult(configured)
                configured as T
            }
            13 -> SettingsRepository(
                component.userDataSource.get(),
                component.networkClient.get(),
                ScopeProvider.provideScope(component.systemModule),
                component.coroutineScope.get(),
                component.appScopeService.get(),
                component.repositoryHolder.get(),
            ) as T
            14 -> {
                val crashlytics: CrashReporter = CrashReporter.getInstance()
                CrashReportingHandler(CoroutineExceptionHandler.Key, crashlytics) as T
            }
            // Starts as PAUSED until something writes a new state.
            15 -> InMemoryValue(ServiceState.PAUSED) as T
            16 -> {
                val context = component.appModule.context
                NetUtils.requireNonNullResult(context)
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                NetUtils.requireNonNullResult(manager)
                manager as T
            }
            17 -> ConnectionHolder() as T
            // Starts at 0.
            18 -> InMemoryValue(0) as T
            19 -> {
                val context = component.appModule.context
                NetUtils.requireNonNullResult(context)
                InputMethodHelper(context) as T
            }
            20 -> CentreRepository(component.networkClient.get()) as T
            21 -> RateLimiter() as T
            22 -> TestRepository(
                component.userDataSource.get(),
                component.networkClient.get(),
                component.monitorService.get(),
            ) as T
            else -> throw AssertionError(id)
        }
    }

    /**
     * Always empty.
     */
    override val featureFlags: Set<Boolean>
        get() = Collections.emptySet()

    // Injects the notification factory and the worker factory into the application
    override fun injectApplication(application: Application) {
        // Resolved once, at injection time.
        application.notificationFunctions = notificationHelper.get()
        // Keys spell out the workers' fully qualified class names, so moving or renaming either
        // worker class needs the matching key changed here.
        val builder = ProviderMapBuilder(2)
        builder.put("uk.syroza.cancellations.data.di.workmanager.MotivatorNotificationWorker", motivatorWorkerFactory)
        builder.put("uk.syroza.cancellations.data.di.workmanager.ReminderNotificationWorker", reminderWorkerFactory)
        @Suppress("UNCHECKED_CAST")
        val entries = builder.map as Map<String, InstanceProvider<Any>>
        // No entries gives the shared empty map; otherwise a read-only view over the builder's
        // map.
        val map = if (entries.isEmpty()) {
            Collections.emptyMap<String, InstanceProvider<Any>>()
        } else {
            Collections.unmodifiableMap(entries)
        }
        application.workerFactory = AppWorkerFactory(map)
    }

    override fun createServiceSubcomponent(): ServiceSubcomponent = ServiceSubcomponent(self)
    override fun createWorkerSubcomponent(): WorkerSubcomponent = WorkerSubcomponent(self)

    // Providers for each binding
    var notificationManager: InstanceProvider<NotificationManager> = androidx.activity.b_2.a(this, 1)
    var notificationHelper: InstanceProvider<NotificationFactory> = androidx.activity.b_2.a(this, 0)
    /**
     * Built through ScopedProviders.of with SwitchingProvider directly, unlike the other fields.
     */
    var motivatorWorkerFactory: InstanceProvider<Any> = ScopedProviders.of(SwitchingProvider<Any>(this, 2))
    var appScopeService: InstanceProvider<AppPreferences> = androidx.activity.b_2.a(this, 3)
    var workScheduler: InstanceProvider<NotificationScheduler> = androidx.activity.b_2.a(this, 4)
    var workManager: InstanceProvider<WorkService> = androidx.activity.b_2.a(this, 5)
    var reminderWorkerFactory: InstanceProvider<Any> = ScopedProviders.of(SwitchingProvider<Any>(this, 6))
    var userDataSource: InstanceProvider<UserRepository> = androidx.activity.b_2.a(this, 7)
    var dataStore: InstanceProvider<Store<Settings>> = androidx.activity.b_2.a(this, 8)
    var userDataStore: InstanceProvider<Store<PreferenceSet>> = androidx.activity.b_2.a(this, 9)
    var sessionManager: InstanceProvider<VerificationViewModel> = androidx.activity.b_2.a(this, 10)
    var networkClient: InstanceProvider<UtilsApi> = androidx.activity.b_2.a(this, 11)
    var objectMapper: InstanceProvider<ObjectMapper> = androidx.activity.b_2.a(this, 12)
    var monitorService: InstanceProvider<SettingsRepository> = androidx.activity.b_2.a(this, 13)
    var coroutineScope: InstanceProvider<CoroutineExceptionHandler> = androidx.activity.b_2.a(this, 14)
    var repositoryHolder: InstanceProvider<InMemoryValue<ServiceState>> = androidx.activity.b_2.a(this, 15)
    var connectivityManager: InstanceProvider<ConnectivityManager> = androidx.activity.b_2.a(this, 16)
    var searchState: InstanceProvider<ConnectionHolder> = androidx.activity.b_2.a(this, 17)
    var timeProvider: InstanceProvider<InMemoryValue<Int>> = androidx.activity.b_2.a(this, 18)
    var appStateSource: InstanceProvider<InputMethodHelper> = androidx.activity.b_2.a(this, 19)
    var sessionSource: InstanceProvider<CentreRepository> = androidx.activity.b_2.a(this, 20)
    var networkStateObserver: InstanceProvider<RateLimiter> = androidx.activity.b_2.a(this, 21)
    var syncCoordinator: InstanceProvider<TestRepository> = androidx.activity.b_2.a(this, 22)
}
