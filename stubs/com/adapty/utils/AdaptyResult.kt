// Stand-in for the Adapty SDK (io.adapty:android-sdk), which no registry serves: the result and callback types
// its calls answer through, and its log level.
package com.adapty.utils

import com.adapty.errors.AdaptyError

sealed class AdaptyResult<out T> {
    class Success<T>(val value: T) : AdaptyResult<T>()
    class Error(val error: AdaptyError) : AdaptyResult<Nothing>()
}

fun interface ResultCallback<T> {
    fun onResult(result: AdaptyResult<T>)
}

/** Answers calls that return nothing: null when they succeeded. */
fun interface ErrorCallback {
    fun onResult(error: AdaptyError?)
}

/** ERROR writes the errors the stand-in answers with to the log; NONE (the start) writes nothing. */
enum class AdaptyLogLevel { NONE, ERROR }
