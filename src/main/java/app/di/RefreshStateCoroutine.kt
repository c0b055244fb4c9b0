/*
 * Calling run() passes the stored date to model.dvsaDatesRepo.addDate; constructing the object
 * does nothing.
 */
package app.di

import booking.SysaTroDates
import uk.syroza.cancellations.MainActivityViewModel

class RefreshStateCoroutine(
    private val model: MainActivityViewModel,
    private val date: SysaTroDates,
) {
    suspend fun run() {
        model.dvsaDatesRepo.addDate(date)
    }
}
