// Stand-in for the Adapty SDK (io.adapty:android-sdk), which no registry serves: the error its calls answer with.
package com.adapty.errors

/** Thrown on by the callers (they resume their coroutines with it), so it is an exception. */
class AdaptyError(message: String) : Exception(message)
