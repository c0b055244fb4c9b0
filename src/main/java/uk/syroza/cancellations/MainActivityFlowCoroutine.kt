/*
 * Waits until review info has arrived and 1.5 seconds have passed, then stores the info and shows
 * the rate-us dialog on the main thread. After both flows have emitted once, each new reviewInfo
 * runs the block again. collect() suspends until reviewInfoFlow completes.
 */
package uk.syroza.cancellations

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import ratings.RateMotivatorDialog

suspend fun MainActivity.collectReviewInfo() {
    reviewInfoFlow.combine(
        // Emits a single Unit after a short delay
        flow {
            delay(1500)
            emit(Unit)
        }
    ) { reviewInfo, _ ->
        this.reviewInfo = reviewInfo

        // The tag check keeps a second dialog from stacking. If show throws IllegalStateException,
        // shouldShowRateUs is not cleared, because setValue(false) comes after it.
        withContext(Dispatchers.Main) {
            try {
                supportFragmentManager.run {
                    if (findFragmentByTag("rate_us_dialog") == null) {
                        RateMotivatorDialog().show(this, "rate_us_dialog")
                    }
                }

                viewModel.run {
                    preferencesManager.shouldShowRateUs.setValue(false)
                }
            } catch (e: IllegalStateException) {
                // The dialog could not be shown; nothing else to do
            }
        }
    }.collect()
}
