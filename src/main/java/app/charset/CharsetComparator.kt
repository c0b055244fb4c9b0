package app.charset

import io.ktor.utils.io.charsets.name

import java.nio.charset.Charset
import kotlin.comparisons.compareValues

internal class CharsetComparator : Comparator<Charset> {
    /**
     * Orders charsets by their names; charsets whose names are equal compare as equal.
     */
    override fun compare(o1: Charset, o2: Charset): Int = compareValues(o1.name, o2.name)
}
