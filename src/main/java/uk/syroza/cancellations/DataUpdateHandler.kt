/*
 * Callback that runs RefreshStateCoroutine on each SysaTroDates value in the view model scope,
 * using the view model's dispatcher rather than the scope's default.
 */
package uk.syroza.cancellations

import androidx.lifecycle.viewModelScope
import app.di.RefreshStateCoroutine
import booking.SysaTroDates
import kotlinx.coroutines.launch

class DataUpdateHandler(private val activity: MainActivity) : (SysaTroDates) -> Unit {
    override fun invoke(data: SysaTroDates) {
        with(activity.viewModel) {
            viewModelScope.launch(dispatcher) { RefreshStateCoroutine(this@with, data).run() }
        }
    }
}
