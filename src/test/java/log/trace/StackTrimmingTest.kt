/*
 * Checks the stack-trace trimmers. The middle-cutting trimmer keeps 1024 frames. The composite
 * uses the first trimmer whose result fits and falls back when none does, and ThrowableInfo trims
 * the whole cause chain.
 */
package log.trace

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class StackTrimmingTest {

    private fun trace(n: Int) = Array(n) { StackTraceElement("C", "m$it", "C.java", it) }

    @Test
    fun middleTruncationKeepsFirstAndLastHalf() {
        val long = trace(3000)
        val trimmed = MiddleTruncatingTrimmer().trim(long)
        // 3000 frames become 1024: frames 0 to 511 and the last 512. The last 512 start at 3000 −
        // 512 = 2488, so trimmed[512] is long[2488] and trimmed[1023] is long[2999].
        assertEquals(1024, trimmed.size)
        assertSame(long[511], trimmed[511])
        assertSame(long[2488], trimmed[512])
        assertSame(long[2999], trimmed[1023])
    }

    @Test
    fun compositeStopsAtFirstTrimmerThatFits() {
        val calls = mutableListOf<String>()
        val fits = StackTraceTrimmer { calls += "fits"; it.copyOf(10) }
        val second = StackTraceTrimmer { calls += "second"; it }
        assertEquals(10, CompositeStackTrimmer(fits, second).trim(trace(2000)).size)
        // The first result of 10 frames fits under the limit, so the second trimmer is never
        // called.
        assertEquals(listOf("fits"), calls)
    }

    @Test
    fun compositeFallsBackWhenTrimmersLeaveTooMany() {
        val tooLong = StackTraceTrimmer { it.copyOf(1500) }
        // 1500 frames still exceed 1024, so the composite cuts the result to 1024 itself.
        assertEquals(1024, CompositeStackTrimmer(tooLong).trim(trace(2000)).size)
    }

    @Test
    fun throwableInfoTrimsEveryCause() {
        val cause = RuntimeException("inner").apply { stackTrace = trace(2000) }
        val outer = IllegalStateException("outer", cause).apply { stackTrace = trace(1500) }
        val info = ThrowableInfo(outer, MiddleTruncatingTrimmer())
        // The outer 1500 frames and the cause's 2000 frames are each cut to 1024.
        assertEquals(1024, info.stackTrace.size)
        assertEquals("inner", info.cause.message)
        assertEquals(1024, info.cause.stackTrace.size)
    }
}
