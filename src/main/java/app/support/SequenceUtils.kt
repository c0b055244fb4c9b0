/*
 * Picks the next Data Matrix encoding mode by keeping a cost counter for each of the six modes.
 * matchAt only forwards to lookAhead, which adds each character's cost in every mode. It returns
 * once the totals give a clear winner, or compares rounded totals at the end of the input.
 */
package app.support

import kotlin.math.ceil

/**
 * Data Matrix encodation choice. Modes: 0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base 256.
 */
object SequenceUtils {

    /** Characters above 127 that a Data Matrix mode needs an upper shift for. */
    @JvmStatic
    fun isExtendedAscii(c: Char): Boolean = c.code in 128..255

    /** The mode that [input] from [pos] is encoded in next (the look-ahead test of ISO/IEC 16022, annex P). */
    @JvmStatic
    fun matchAt(pos: Int, mode: Int, input: CharSequence): Int = lookAhead(pos, mode, input)

    /**
     * The look-ahead test: counts what each mode costs for the characters from [pos], starting in
     * [mode], and picks a mode once one is clearly cheaper, or at the end of [input]. Nothing left to
     * read keeps [mode].
     */
    @JvmStatic
    fun lookAhead(pos: Int, mode: Int, input: CharSequence): Int {
        if (pos >= input.length) return mode
        // Starting in ASCII, any other mode costs one latch codeword, or 1.25 for Base 256.
        // Starting elsewhere, the current mode is free, ASCII costs 1, and the rest cost 2, or
        // 2.25.
        val costs = if (mode == 0) floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
        else floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f).also { it[mode] = 0f }
        var p = pos
        while (true) {
            if (p == input.length) {
                // Totals round up to whole codewords. ASCII wins any tie it is part of, a sole
                // cheapest other mode wins, and a tie among the others returns C40.
                val whole = IntArray(6) { ceil(costs[it]).toInt() }
                val least = whole.minOrNull()!!
                if (whole[0] == least) return 0
                val cheapest = (1..5).filter { whole[it] == least }
                return if (cheapest.size == 1) cheapest[0] else 1
            }
            val c = input[p++]
            val ext = isExtendedAscii(c)
            // Two digits share one ASCII codeword, so each digit costs a half. Any other character
            // first rounds the count up and then adds 1, or 2 if extended. Example from 0: "12A"
            // gives 0.5, then 1, then 2.
            costs[0] = if (c in '0'..'9') costs[0] + 0.5f else ceil(costs[0]) + if (ext) 2 else 1
            costs[1] += if (c == ' ' || c in '0'..'9' || c in 'A'..'Z') 2f / 3 else if (ext) 8f / 3 else 4f / 3
            costs[2] += if (c == ' ' || c in '0'..'9' || c in 'a'..'z') 2f / 3 else if (ext) 8f / 3 else 4f / 3
            costs[3] += if (isX12(c)) 2f / 3 else if (ext) 13f / 3 else 10f / 3
            costs[4] += if (c in ' '..'^') 3f / 4 else if (ext) 17f / 4 else 13f / 4
            costs[5] += 1f
            // From the fourth character on, a mode usually wins only by being a full codeword
            // cheaper than the rest; otherwise reading continues. Example from ASCII with "1234":
            // ASCII at 2 beats four modes at 4 and Base 256 at 6, so it returns 0.
            if (p - pos >= 4) {
                val w = IntArray(6) { ceil(costs[it]).toInt() }
                fun below(cost: Int, vararg others: Int) = others.all { cost < w[it] }
                if (below(w[0], 1, 2, 3, 4, 5)) return 0
                if (w[5] < w[0] || below(w[5] + 1, 1, 2, 3, 4)) return 5
                if (below(w[4] + 1, 0, 1, 2, 3, 5)) return 4
                if (below(w[2] + 1, 0, 1, 3, 4, 5)) return 2
                if (below(w[3] + 1, 0, 1, 2, 4, 5)) return 3
                if (below(w[1] + 1, 0, 2, 4, 5)) {
                    if (w[1] < w[3]) return 1
                    if (w[1] == w[3]) {
                        // X12 wins the tie when an X12 terminator or separator comes before any
                        // character X12 cannot take.
                        var q = p + 1
                        while (q < input.length) {
                            val t = input[q]
                            if (t == '\r' || t == '*' || t == '>') return 3
                            if (!isX12(t)) break
                            q++
                        }
                        return 1
                    }
                }
            }
        }
    }

    /**
     * X12's set is carriage return, star, greater-than, space, digits and capital letters.
     */
    private fun isX12(c: Char): Boolean =
        c == '\r' || c == '*' || c == '>' || c == ' ' || c in '0'..'9' || c in 'A'..'Z'
}
