package app.charset

import app.charsets.sortKey

import java.nio.charset.Charset
import kotlin.comparisons.compareValues

internal class CharsetComparator : Comparator<Charset> {
    /**
     * Orders charsets by their sortKey() values; charsets whose keys are equal compare as equal.
     */
    override fun compare(o1: Charset, o2: Charset): Int = compareValues(o1.sortKey(), o2.sortKey())
}
