/*
 * Formats an Instant as its epoch-millisecond count in decimal text.
 */
package settings

import java.time.Instant

object InstantToEpochMillis : (Instant) -> String {
    override fun invoke(instant: Instant): String = instant.toEpochMilli().toString()
}
