/*
 * Applies one header state to the holder's binding: it shows the booking date and centre when a
 * current booking exists, otherwise hides both, then toggles the banner, available-dates text and
 * review banner from their flags.
 */
package app.bookings

import android.view.View
import app.support2.DateFormats
import app.support2.DateUtils
import java.time.ZoneOffset
import kotlinx.coroutines.flow.FlowCollector
import uk.syroza.cancellations.MainActivityViewModel

class StateCollector(private val owner: HeaderHolder) : FlowCollector<MainActivityViewModel.HeaderState> {

  override suspend fun emit(value: MainActivityViewModel.HeaderState) {
    val headerBinding = owner.binding

    value.currentBooking?.let {
      headerBinding.containerBookingCentre.visibility = View.VISIBLE
      headerBinding.containerBookingDate.visibility = View.VISIBLE

      val zonedDateTime = it.date.atZone(DateUtils.londonZone)

      // An instant at hour 0 in UTC uses DateFormats.dateFormatter and any other hour uses
      // displayFormatter; e.g. 00:45 UTC picks dateFormatter, though the text is formatted in the
      // London zone.
      val dateFormatter = if (it.date.atOffset(ZoneOffset.UTC).hour == 0) {
        DateFormats.dateFormatter
      } else {
        DateFormats.displayFormatter
      }

      headerBinding.textBookingDate.text = zonedDateTime.format(dateFormatter)
      headerBinding.textBookingCentre.text = it.centre
    } ?: run {
      // Both containers go GONE so a previous booking does not stay visible.
      headerBinding.containerBookingCentre.visibility = View.GONE
      headerBinding.containerBookingDate.visibility = View.GONE
    }

    headerBinding.containerBanner.visibility = if (value.showBanner) View.VISIBLE else View.GONE
    headerBinding.textAvailableDates.visibility = if (value.hasDates) View.VISIBLE else View.GONE
    headerBinding.containerReviewMotivatorBanner.visibility = if (value.showReviewMotivatorBanner) View.VISIBLE else View.GONE
  }
}
