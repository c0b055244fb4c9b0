package app.task

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppLocalesStorageHelper
import androidx.core.os.BuildCompat
import androidx.core.os.LocaleListCompat
import androidx.work.impl.background.systemalarm.c_2
import com.google.firebase.messaging.FirebaseMessaging
import ui.recycler.ViewBindingProperty

class MultiTaskRunnable(val target: Any, val taskId: Int) : Runnable {

    override fun run() {
        // Each taskId expects a specific target type. A mismatched target throws
        // ClassCastException.
        when (taskId) {
            0x0 -> {
                // Copies locales stored by the app to the framework once the holder service is not yet enabled.
                val context = target as Context
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val componentNameForAutoStore = ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val componentEnabledSetting = context.packageManager.getComponentEnabledSetting(componentNameForAutoStore)
                    // The component is enabled at the end and that state persists. Later runs skip
                    // the copy once it has completed.
                    if (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        val activeLocales = if (BuildCompat.isAtLeastT()) {
                            var appLocaleManager: Any? = null
                            // Takes the first delegate whose context is still reachable. Cleared
                            // references are skipped.
                            for (delegateReference in AppCompatDelegate.sActivityDelegates) {
                                val delegateContext = delegateReference.get()?.contextForDelegate ?: continue
                                appLocaleManager = delegateContext.getSystemService("locale")
                                break
                            }
                            if (appLocaleManager != null) {
                                LocaleListCompat.wrap(AppCompatDelegate.Api33Impl.localeManagerGetApplicationLocales(appLocaleManager))
                            } else {
                                LocaleListCompat.getEmptyLocaleList()
                            }
                        } else {
                            AppCompatDelegate.sRequestedAppLocales ?: LocaleListCompat.getEmptyLocaleList()
                        }
                        // Stored locales are pushed only when the framework has none, so locales
                        // already set there are kept.
                        if (activeLocales.isEmpty) {
                            val autoStoredLocales = AppLocalesStorageHelper.readLocales(context)
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                AppCompatDelegate.Api33Impl.localeManagerSetApplicationLocales(
                                    localeManager,
                                    AppCompatDelegate.Api24Impl.localeListForLanguageTags(autoStoredLocales)
                                )
                            }
                        }
                        context.packageManager.setComponentEnabledSetting(componentNameForAutoStore, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
                    }
                }
                // Set on every path, including below API 33, so the check is marked done for this
                // process.
                AppCompatDelegate.sIsFrameworkSyncChecked = true
            }
            0x1 -> {
                c_2.b(target as c_2)
            }
            0x2 -> {
                (target as ViewBindingProperty<*, *>).binding = null
            }
            else -> {
                val firebaseMessaging = target as FirebaseMessaging
                val autoInit = firebaseMessaging.g
                // Read under the lock on autoInit. When autoInit.c is null,
                // firebaseMessaging.a.g() decides the result.
                val enabled = synchronized(autoInit) {
                    autoInit.a()
                    autoInit.c ?: firebaseMessaging.a.g()
                }
                // When disabled, firebaseMessaging.d() is not called.
                if (!enabled) {
                    return
                }
                firebaseMessaging.d()
            }
        }
    }
}
