/*
 * Records every uncaught coroutine exception with Crashlytics, nothing more.
 */
package system

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Sends the exceptions of the coroutines it is added to to Crashlytics.
 */
class CrashReportingHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>,
    private val crashlytics: FirebaseCrashlytics
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The key comes from the caller; coroutines look the handler up by
     * CoroutineExceptionHandler.Key, so that must be the one passed.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        crashlytics.recordException(exception)
    }
}
