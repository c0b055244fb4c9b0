/*
 * Builds the app's shared objects by hand. Each field holds a DoubleCheck-wrapped
 * SwitchingProvider. The object behind it is created on the first get(), and that same instance is
 * returned from then on. SwitchingProvider.get branches on its integer id to build the object,
 * pulling dependencies from the component's other provider fields. Because nothing is built until
 * get(), fields may refer to each other in any declaration order. No get() may run before the
 * fields are assigned, though. injectApplication then gives the application its notification
 * factory and a worker factory keyed by worker class name.
 */
package app.di

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.json.JsonAdapters
import app.network.UtilsApi
import app.notification.NotificationFactory
import app.scheduling.NotificationScheduler
import app.session.UserRepository
import app.support.NetUtils
import app.support.WorkManagerModule
import app.support2.InMemoryValue
import app.support2.InputMethodHelper
import appcontext.AppModule
import booking.ServiceState
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy as LazyValue
import dagger.internal.DoubleCheck
import dagger.internal.MapBuilder
import inject.hilt.ViewModelComponentManager
import javax.inject.Provider as InstanceProvider
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Collections
import java.util.Objects
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import limits.RateLimiter
import monitor.ConnectionHolder
import preferences.AppPreferences
import preferences.SettingsFileFactory
import preferences.SettingsSerializers
import preferences.UserDataPreferencesFactory
import settings.CentreRepository
import settings.SettingsRepository
import settings.TestRepository
import settings.VerificationViewModel
import system.CrashReportingHandler
import system.ScopeProvider
import system.SystemModule
import uk.syroza.cancellations.Application
import uk.syroza.cancellations.data.di.workmanager.HideMotivatorReviewBannerWorker
import uk.syroza.cancellations.data.di.workmanager.MotivatorNotificationWorker
import uk.syroza.cancellations.data.di.workmanager.ReminderNotificationWorker
import uk.syroza.cancellations.data.model.ExtraParams
import uk.syroza.cancellations.data.model.Settings
import workers.AppWorkerFactory
import workers.AssistedWorkerFactory

/**
 * appModule supplies the Context that most branches read, and systemModule is passed to
 * ScopeProvider.provideScope; the component is also handed to the subcomponents and
 * SavedStateHandle created below.
 */
class AppComponent(
    val appModule: AppModule,
    val systemModule: SystemModule,
    val dataModule: SettingsSerializers,
    val serializationModule: JsonAdapters,
    val workManagerModule: WorkManagerModule,
) : BaseComponent(), ViewModelComponentManager.ViewModelComponentBuilderProvider {

    /**
     * Same reference as this, passed to the subcomponents and SavedStateHandle below.
     */
    val self: AppComponent = this

    // Creates the instance bound to each id when it is requested
    class SwitchingProvider<T>(val component: AppComponent, val id: Int) : InstanceProvider<T> {
        /**
         * Each branch's cast to T is unchecked and erased. An id wired to a field of the wrong
         * type does not fail here; the ClassCastException appears later, where the caller uses the
         * value.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (id) {
            // Takes the cached NotificationManager of id 1 through the notificationManager field
            // instead of querying the system service again.
            0 -> {
                val context = component.appModule.context
                NetUtils.checkProvidedNotNull(context)
                val manager = component.notificationManager.get()
                NotificationFactory(context, manager) as T
            }
            1 -> {
                val context = component.appModule.context
                NetUtils.checkProvidedNotNull(context)
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                NetUtils.checkProvidedNotNull(manager)
                manager as T
            }
            // The binding is a factory, not a worker. Each create() builds a new
            // MotivatorNotificationWorker, but the NotificationFactory, AppPreferences and
            // NotificationScheduler it receives are the component's single instances.
            2 -> object : AssistedWorkerFactory {
                override fun create(context: Context, params: WorkerParameters): ListenableWorker {
                    return MotivatorNotificationWorker(
                        context,
                        params,
                        component.notificationFactory.get(),
                        component.appScopeService.get(),
                        component.workScheduler.get(),
                    )
                }
            } as T
            // The scope comes from a direct provideScope call, not from a cached field. Whether
            // ids 3, 10 and 13 share one scope therefore depends on what that call returns.
            3 -> {
                val context = component.appModule.context
                NetUtils.checkProvidedNotNull(context)
                val scope = ScopeProvider.provideScope(component.systemModule)
                AppPreferences(context, scope) as T
            }
            // Wraps the single WorkManager instance built by id 5.
            4 -> NotificationScheduler(component.workManager.get()) as T
            5 -> {
                val context = component.appModule.context
                NetUtils.checkProvidedNotNull(context)
                // getInstance throws IllegalStateException if WorkManager cannot be initialized
                // for this context when the first get() happens.
                val workManager = WorkManager.getInstance(context)
                NetUtils.checkProvidedNotNull(workManager)
                workManager as T
            }
            // Same pattern as id 2, creating ReminderNotificationWorker with the same shared
            // dependencies.
            6 -> object : AssistedWorkerFactory {
                override fun create(context: Context, params: WorkerParameters): ListenableWorker {
                    return ReminderNotificationWorker(
                        context,
                        params,
                        component.notificationFactory.get(),
                        component.appScopeService.get(),
                        component.workScheduler.get(),
                    )
                }
            } as T
            // Combines the typed Settings store of id 8 with the Preferences store of id 9.
            7 -> UserRepository(
                component.dataStore.get(),
                component.userDataStore.get(),
            ) as T
            8 -> {
                val context = component.appModule.context
                NetUtils.checkProvidedNotNull(context)
                val fileFactory = SettingsFileFactory(context)
                // DataStore allows only one active instance per file, so this must stay behind its
                // DoubleCheck provider. The null corruption handler lets a corrupt file surface to
                // readers as a CorruptionException, and emptyList means no migrations. With
                // SupervisorJob, one failed child does not cancel the store's IO scope.
                DataStoreFactory.create(
                    SettingsSerializers.SettingsSerializer,
                    null,
                    emptyList(),
                    CoroutineScope(Dispatchers.IO + SupervisorJob()),
                    fileFactory,
                ) as T
            }
            9 -> {
                val context = component.appModule.context
                NetUtils.checkProvidedNotNull(context)
                // Also depends on the cached provider to keep a single DataStore per file; only
                // produceFile is given, so the factory defaults apply for corruption handling,
                // migrations and scope.
                PreferenceDataStoreFactory.create(produceFile = UserDataPreferencesFactory(context)) as T
            }
            // Bound through a cached provider, so every requester receives the same
            // VerificationViewModel object for the component's lifetime.
            10 -> VerificationViewModel(
                component.userDataSource.get(),
                component.networkClient.get(),
                ScopeProvider.provideScope(component.systemModule),
            ) as T
            // The client receives the mapper as a Lazy, so the ObjectMapper of id 12 is built on
            // the first jsonMapper.get(), not when the client is constructed.
            11 -> {
                val networkClient = UtilsApi(component.appScopeService.get())
                val mapperProvider = component.objectMapper
                // Reuses the provider if it is already lazy, otherwise wraps it so the mapper is created once
                networkClient.jsonMapper = if (mapperProvider is LazyValue<*>) {
                    mapperProvider as LazyValue<ObjectMapper>
                } else {
                    DoubleCheck.lazy(Objects.requireNonNull(mapperProvider))
                }
                networkClient as T
            }
            // Groups the custom adapters into one module: deserializers for Boolean, java.time and
            // kotlinx.datetime types and ExtraParams, plus one serializer.
            12 -> {
                val module = SimpleModule()
                module.addDeserializer(Boolean::class.java, JsonAdapters.BooleanDeserializer())
                module.addDeserializer(LocalDate::class.java, JsonAdapters.LocalDateDeserializer())
                module.addDeserializer(LocalDateTime::class.java, JsonAdapters.LocalDateTimeDeserializer())
                module.addDeserializer(ExtraParams::class.java, JsonAdapters.ExtraParamsDeserializer())
                module.addDeserializer(Instant::class.java, JsonAdapters.InstantDeserializer())
                module.addDeserializer(kotlinx.datetime.Instant::class.java, JsonAdapters.KotlinInstantDeserializer())
                module.addDeserializer(kotlinx.datetime.LocalDate::class.java, JsonAdapters.KotlinLocalDateDeserializer())
                // With no class argument, SimpleModule takes the target type from the serializer's
                // handledType().
                module.addSerializer(JsonAdapters.InstantSerializer())
                val mapper = ObjectMapper()
                mapper.registerKotlinModule()
                mapper.registerModule(module)
                // With FAIL_ON_UNKNOWN_PROPERTIES off, Jackson skips JSON fields that match no
                // property instead of throwing; configure returns the same mapper instance.
                val configured = mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                NetUtils.checkProvidedNotNull(configured)
                configured as T
            }
            // Shares the UserRepository and UtilsApi instances used by ids 10, 20 and 22; the
            // result is exposed through the monitorService field.
            13 -> SettingsRepository(
                component.userDataSource.get(),
                component.networkClient.get(),
                ScopeProvider.provideScope(component.systemModule),
                component.coroutineExceptionHandler.get(),
                component.appScopeService.get(),
                component.serviceState.get(),
            ) as T
            14 -> {
                // Runs only on the first get(). FirebaseCrashlytics.getInstance needs the default
                // Firebase app to be initialized by then.
                val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
                CrashReportingHandler(CoroutineExceptionHandler.Key, crashlytics) as T
            }
            // One shared holder, constructed with PAUSED and reachable through serviceState.
            15 -> InMemoryValue(ServiceState.PAUSED) as T
            16 -> {
                val context = component.appModule.context
                NetUtils.checkProvidedNotNull(context)
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                NetUtils.checkProvidedNotNull(manager)
                manager as T
            }
            17 -> ConnectionHolder() as T
            // One shared holder, constructed with 0 and reachable through notificationCounter.
            18 -> InMemoryValue(0) as T
            19 -> {
                val context = component.appModule.context
                NetUtils.checkProvidedNotNull(context)
                InputMethodHelper(context) as T
            }
            20 -> CentreRepository(component.networkClient.get()) as T
            21 -> RateLimiter() as T
            // Reads the SettingsRepository through monitorService, so building this also builds id
            // 13 if that has not happened yet.
            22 -> TestRepository(
                component.userDataSource.get(),
                component.networkClient.get(),
                component.monitorService.get(),
            ) as T
            // Unlike ids 2 and 6, this worker receives only the AppPreferences instance.
            23 -> object : AssistedWorkerFactory {
                override fun create(context: Context, params: WorkerParameters): ListenableWorker {
                    return HideMotivatorReviewBannerWorker(context, params, component.appScopeService.get())
                }
            } as T
            else -> throw AssertionError(id)
        }
    }

    /**
     * Every read yields an empty set; Collections.emptySet is immutable, so adding to it throws
     * UnsupportedOperationException.
     */
    override val featureFlags: Set<Boolean>
        get() = Collections.emptySet()

    // Injects the notification factory and the worker factory into the application
    override fun injectApplication(application: Application) {
        // This get() builds NotificationFactory and, through id 0, the NotificationManager, so it
        // must run only after all provider fields are assigned.
        application.notificationFunctions = notificationFactory.get()
        // Keys spell out the workers' fully qualified class names, so moving or renaming a
        // worker class needs the matching key changed here.
        val builder = MapBuilder.newMapBuilder<String, InstanceProvider<*>>(3)
        builder.put("uk.syroza.cancellations.data.di.workmanager.MotivatorNotificationWorker", motivatorWorkerFactory)
        builder.put("uk.syroza.cancellations.data.di.workmanager.ReminderNotificationWorker", reminderWorkerFactory)
        builder.put("uk.syroza.cancellations.data.di.workmanager.HideMotivatorReviewBannerWorker", hideBannerWorkerFactory)
        @Suppress("UNCHECKED_CAST")
        val entries = builder.build() as Map<String, InstanceProvider<Any>>
        // Wrapped read-only, so AppWorkerFactory cannot add or remove worker entries.
        val map = if (entries.isEmpty()) {
            Collections.emptyMap<String, InstanceProvider<Any>>()
        } else {
            Collections.unmodifiableMap(entries)
        }
        // The map values are providers of worker factories, not workers. Each provider returns its
        // cached factory, and that factory creates a fresh worker per create() call.
        application.workerFactory = AppWorkerFactory(map)
    }

    /**
     * Each call returns a new subcomponent over this component's singletons; the subcomponents
     * themselves are not cached.
     */
    override fun createServiceSubcomponent(): ServiceSubcomponent = ServiceSubcomponent(self)
    override fun createWorkerSubcomponent(): WorkerSubcomponent = WorkerSubcomponent(self)

    /**
     * Builds a new SavedStateHandle object on every call.
     */
    override fun getSavedStateHandle(): SavedStateHandle = SavedStateHandle(self)

    // Providers for each binding
    @JvmField var notificationManager: InstanceProvider<NotificationManager> = DoubleCheck.provider(SwitchingProvider(this, 1))
    /**
     * DoubleCheck.provider builds each object at most once, on the first get(), and is safe to
     * call from several threads. The id given to SwitchingProvider must match a branch in get(),
     * or AssertionError is thrown on first use.
     */
    @JvmField var notificationFactory: InstanceProvider<NotificationFactory> = DoubleCheck.provider(SwitchingProvider(this, 0))
    /**
     * The worker factory providers are typed Any because they go into the String-to-provider map
     * built in injectApplication.
     */
    @JvmField var motivatorWorkerFactory: InstanceProvider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(this, 2))
    @JvmField var appScopeService: InstanceProvider<AppPreferences> = DoubleCheck.provider(SwitchingProvider(this, 3))
    @JvmField var workScheduler: InstanceProvider<NotificationScheduler> = DoubleCheck.provider(SwitchingProvider(this, 4))
    @JvmField var workManager: InstanceProvider<WorkManager> = DoubleCheck.provider(SwitchingProvider(this, 5))
    @JvmField var reminderWorkerFactory: InstanceProvider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(this, 6))
    @JvmField var userDataSource: InstanceProvider<UserRepository> = DoubleCheck.provider(SwitchingProvider(this, 7))
    @JvmField var dataStore: InstanceProvider<DataStore<Settings>> = DoubleCheck.provider(SwitchingProvider(this, 8))
    @JvmField var userDataStore: InstanceProvider<DataStore<Preferences>> = DoubleCheck.provider(SwitchingProvider(this, 9))
    @JvmField var verificationViewModel: InstanceProvider<VerificationViewModel> = DoubleCheck.provider(SwitchingProvider(this, 10))
    @JvmField var networkClient: InstanceProvider<UtilsApi> = DoubleCheck.provider(SwitchingProvider(this, 11))
    /**
     * DoubleCheck also implements dagger.Lazy, so with this field as initialized, id 11 takes its
     * first branch and shares this cached mapper.
     */
    @JvmField var objectMapper: InstanceProvider<ObjectMapper> = DoubleCheck.provider(SwitchingProvider(this, 12))
    /**
     * Holds the SettingsRepository built by id 13.
     */
    @JvmField var monitorService: InstanceProvider<SettingsRepository> = DoubleCheck.provider(SwitchingProvider(this, 13))
    @JvmField var coroutineExceptionHandler: InstanceProvider<CoroutineExceptionHandler> = DoubleCheck.provider(SwitchingProvider(this, 14))
    @JvmField var serviceState: InstanceProvider<InMemoryValue<ServiceState>> = DoubleCheck.provider(SwitchingProvider(this, 15))
    @JvmField var connectivityManager: InstanceProvider<ConnectivityManager> = DoubleCheck.provider(SwitchingProvider(this, 16))
    @JvmField var connectionHolder: InstanceProvider<ConnectionHolder> = DoubleCheck.provider(SwitchingProvider(this, 17))
    @JvmField var notificationCounter: InstanceProvider<InMemoryValue<Int>> = DoubleCheck.provider(SwitchingProvider(this, 18))
    @JvmField var inputMethodHelper: InstanceProvider<InputMethodHelper> = DoubleCheck.provider(SwitchingProvider(this, 19))
    @JvmField var centreRepository: InstanceProvider<CentreRepository> = DoubleCheck.provider(SwitchingProvider(this, 20))
    @JvmField var rateLimiter: InstanceProvider<RateLimiter> = DoubleCheck.provider(SwitchingProvider(this, 21))
    @JvmField var testRepository: InstanceProvider<TestRepository> = DoubleCheck.provider(SwitchingProvider(this, 22))
    @JvmField var hideBannerWorkerFactory: InstanceProvider<Any> = DoubleCheck.provider(SwitchingProvider<Any>(this, 23))
}
