package app.runnables

import booking.SysaTroDates
import sqlite.Query
import uk.syroza.cancellations.data.crawler.DvsaCrawler

/**
 * For a non-zero kind, target is the centre name, query is the crawler and dates is the received
 * list.
 */
class DatesCallbackTask(val target: Any?, val query: Any?, val dates: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as TransactionQueryCallback
                val query = query as Query
                val interceptor = dates as QueryInterceptorCallback
                callback.javaClass
                query.sql()
                interceptor.javaClass
                throw NullPointerException()
            }
            else -> {
                val centreName = target as String?
                val crawler = query as DvsaCrawler
                val list = dates as List<*>
                // Nothing is delivered when the centre name is null or no onDatesReceived listener
                // is set.
                if (centreName != null) {
                    val x = crawler.onDatesReceived
                    if (x != null) {
                        x.invoke(SysaTroDates(centreName, list))
                    }
                }
            }
        }
    }
}
