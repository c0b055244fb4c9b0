/*
 * Holds a booking's centre name and its date as an Instant.
 */
package booking

import java.time.Instant

data class CurrentBooking(
    val centre: String,
    val date: Instant
)
