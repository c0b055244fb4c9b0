/*
 * Reads a matched digit run as epoch milliseconds. A run too long for a Long throws
 * NumberFormatException.
 */
package app.crawler.pages

import java.time.Instant
import kotlin.text.MatchResult

object TimestampParser : (MatchResult) -> Instant {
    override fun invoke(result: MatchResult) = Instant.ofEpochMilli(result.value.toLong())
}
