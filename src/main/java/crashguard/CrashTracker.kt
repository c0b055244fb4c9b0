/*
 * Holds its set weakly, so a tracked object can still be garbage-collected, and synchronized, so
 * threads may add and check at once; reporting the same object twice only logs again.
 */
package crashguard

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps the objects (often classes) whose code has crashed: once a crash is reported for one,
 * [isTracked] answers true for it, and its callers skip that code from then on.
 */
object CrashTracker {
    private val crashed: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    @JvmStatic
    fun isTracked(o: Any): Boolean = o in crashed

    @JvmStatic
    fun reportCrash(o: Any, t: Throwable) {
        crashed.add(o)
        Log.w("CrashTracker", "Crash in $o; its code stays off from now on", t)
    }
}
