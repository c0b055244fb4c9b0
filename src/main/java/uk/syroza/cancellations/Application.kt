/*
 * Sets up app-wide services once the process starts. WorkManager builds its workers through the
 * injected workerFactory. onCreate initialises Firebase and registers two notification channels.
 * It then starts AppsFlyer attribution and activates Adapty, switching on PaywallLoader. Finally
 * it passes Adapty the Firebase analytics instance id once that id arrives.
 */
package uk.syroza.cancellations

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.work.Configuration
import app.AppsFlyerListener
import app.di.InjectableApplication
import billing.adapty.PaywallLoader
import com.adapty.Adapty
import com.adapty.models.AdaptyProfileParameters
import com.adapty.utils.AdaptyLogLevel
import com.appsflyer.AppsFlyerLib
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.analytics
import javax.inject.Inject
import app.notification.NotificationFactory
import workers.AppWorkerFactory

class Application : InjectableApplication(), Configuration.Provider {

    companion object {
        const val initialValue = 0
    }

    @Inject
    lateinit var notificationFunctions: NotificationFactory

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    /**
     * WorkManager reads this configuration to create workers through workerFactory; as the field
     * is lateinit, reading it before injection throws.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder()
        .setWorkerFactory(workerFactory)
        .build()

    override fun onCreate() {
        super.onCreate()
        // From the google_app_id resources; a no-op where the platform has already done it.
        FirebaseApp.initializeApp(this)

        // Create notification channels
        val context = notificationFunctions.context
        // The ids are the strings notifications must pass to reach each channel. Push
        // notifications get IMPORTANCE_HIGH, general ones the default level. On later launches,
        // Android keeps the importance of a channel that already exists.
        notificationFunctions.notificationManager.createNotificationChannels(
            listOf(
                NotificationChannel(
                    "general_channel_id",
                    context.getString(R.string.general),
                    NotificationManager.IMPORTANCE_DEFAULT
                ),
                NotificationChannel(
                    "push_notification_channel_id",
                    context.getString(R.string.push_notifications),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        )

        AppsFlyerLib.getInstance().apply {
            init(
                getString(R.string.appsflyer_id),
                AppsFlyerListener(this@Application),
                this@Application
            )
            // Debug logging is on only when the build type is "debug", compared without regard to
            // case.
            setDebugLog(BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true))
            // start comes after init, which has already registered the listener and key.
            start(this@Application)
        }

        Adapty.activate(
            applicationContext,
            "YOUR_ADAPTY_PUBLIC_SDK_KEY",
            observerMode = false
        )
        Adapty.setLogLevel(AdaptyLogLevel.ERROR)
        // Enabled only after Adapty.activate above has run.
        PaywallLoader.enabled = true

        Firebase.analytics.apply {
            // The id arrives asynchronously. If the lookup fails, no listener runs and the profile
            // gets no Firebase id. The empty callback ignores the update's result, errors
            // included.
            appInstanceId.addOnSuccessListener {
                Adapty.updateProfile(
                    AdaptyProfileParameters.Builder()
                        .withFirebaseAppInstanceId(it)
                        .build()
                ) {}
            }
        }
    }
}
