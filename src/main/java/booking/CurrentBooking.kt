package booking

import java.time.Instant

/**
 * A booking's test date as an absolute instant, plus its centre name.
 */
internal data class CurrentBooking(
    val date: Instant,
    val centre: String
)
