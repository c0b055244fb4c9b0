/*
 * Lets subclasses start coroutines through launch, which attaches a reporting handler to each.
 */
package base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import system.CrashReportingHandler

/**
 * A view model that starts its work in its own scope; what that work throws goes to Crashlytics.
 */
abstract class BaseViewModel : ViewModel() {
    /**
     * viewModelScope cancels the job when the view model is cleared; its supervisor job keeps one
     * failing block from cancelling the others.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(
        CrashReportingHandler(CoroutineExceptionHandler, FirebaseCrashlytics.getInstance()),
        block = block
    )
}
