/*
 * Runs one of three deferred actions chosen by type, casting firstArg and secondArg to the types
 * that action needs. Type 0 hands a Typeface to a font callback. Type 1 pushes a holder's current
 * value to each listener in a list. Any other type sends a one-time install ping for an
 * application id. That ping reads a per-application timestamp from shared preferences, publishes
 * install parameters and posts them to the application's activities path, then stores the current
 * time after the first response that has no error.
 */
package app.attribution

import android.content.Context
import android.graphics.Typeface
import appevents.DeviceIds
import appevents.InstallReferrerTracker
import crashguard.CrashTracker
import observable.ListenerHolder
import observers.Listener
import org.json.JSONException
import org.json.JSONObject
import publishing.EventPublisher
import publishing.EventPublisher.EventType
import sdk.AppException
import sdk.AppInfo
import sdk.AppRequest
import sdk.LogCategory
import sdkinternal.AttributionIdentifiers
import sdkinternal.InternalLogger

class AttributionTask(
    val type: Int,
    val firstArg: Any,
    val secondArg: Any,
) : Runnable {
    override fun run() {

        // A type that does not match its arguments fails with ClassCastException at the cast; for
        // types 0 and 1 nothing in this method catches it.
        when (type) {
            0 -> (firstArg as FontCallbacks.TypefaceCallback).onTypefaceLoaded(secondArg as Typeface)
            1 -> {
                val listeners = firstArg as List<Listener>
                val holder = secondArg as ListenerHolder
                for (listener in listeners) {
                    listener.onValueChanged(holder.value)
                }
            }
            else -> {
                val context = firstArg as Context
                val applicationId = secondArg as String
                // The ping is skipped entirely while CrashTracker reports AppInfo.INSTANCE as
                // tracked, and any throwable that escapes the inner handler is reported to
                // CrashTracker instead of being propagated.
                if (!CrashTracker.isTracked(AppInfo.INSTANCE)) {
                    try {
                        try {
                            var attributionIdentifiers =
                                AttributionIdentifiers.getIdentifiers(context)
                            val preferences =
                                context.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
                            // For application id 123 the key is "123ping"; a missing key reads as
                            // 0, which means no ping has succeeded yet.
                            val pingKey = """${applicationId}ping"""
                            val lastPing = preferences.getLong(pingKey, 0)
                            val publishParams: JSONObject = try {
                                EventPublisher.publish(
                                    EventType.MOBILE_INSTALL_EVENT, attributionIdentifiers,
                                    DeviceIds.forContext(context), AppInfo.getAttributionId(context), context
                                )
                            } catch (e: JSONException) {
                                // The wrapping AppException is an Exception, so the inner catch
                                // swallows it and the ping is silently abandoned.
                                throw AppException("An error occurred while publishing install.", e)
                            }
                            val installReferrer: String? = InstallReferrerTracker.Companion.getInstallReferrer()
                            if (installReferrer != null) {
                                publishParams.put("install_referrer", installReferrer)
                            }
                            // For application id 123 the request path is "123/activities".
                            val publishUrl = String.format("%s/activities", applicationId)
                            val postRequest = AppRequest.RequestFactory.newRequest(null,
                                publishUrl, publishParams, null)
                            // the install time is stored only on the first successful ping
                            if (lastPing == 0L && postRequest.response().error == null) {
                                val editor = preferences.edit()
                                editor.putLong(pingKey, System.currentTimeMillis())
                                // apply() writes to disk asynchronously, so the stored time may
                                // not be persisted yet when the log line is written.
                                editor.apply()
                                InternalLogger.Companion.log(LogCategory.APP_EVENTS, AppInfo.TAG,
                                    "MOBILE_APP_INSTALL has been logged")
                            }
                        } catch (e: Exception) {
                            // a failed install ping is ignored
                        }
                    } catch (t: Throwable) {
                        CrashTracker.reportCrash(AppInfo.INSTANCE, t)
                    }
                }
            }
        }
    }
}
