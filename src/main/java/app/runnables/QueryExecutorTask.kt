/*
 * When kind is not 0, schedules a runnable on a DelegatingExecutorService's delegate. It wraps the
 * runnable together with a future completer in a DispatchRunnable.
 */
package app.runnables

import androidx.concurrent.futures.CallbackToFutureAdapter
import scheduling.DelegatingExecutorService
import sqlite.Query
import tasks.DispatchRunnable

class QueryExecutorTask(val target: Any?, val query: Any?, val interceptorProgram: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as TransactionQueryCallback
                val query = query as Query
                val interceptor = interceptorProgram as QueryInterceptorCallback
                query.sql()
                throw NullPointerException()
            }
            else -> {
                val owner = target as DelegatingExecutorService
                val runnable = query as Runnable
                val completer = interceptorProgram as CallbackToFutureAdapter.Completer<Any?>
                // Runnable and completer travel together in one DispatchRunnable. This task never
                // completes the future itself.
                val task = DispatchRunnable(3, runnable, completer)
                owner.delegate.execute(task)
            }
        }
    }
}
