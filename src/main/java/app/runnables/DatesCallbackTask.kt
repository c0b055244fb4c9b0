/*
 * When kind is not 0, hands dates received for one centre to a crawler's listener. It wraps the
 * centre name and list of instants in SysaTroDates and invokes onDatesReceived. It does nothing
 * when the name or the listener is null.
 */
package app.runnables

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import booking.SysaTroDates
import java.time.Instant
import uk.syroza.cancellations.data.crawler.DvsaCrawler

class DatesCallbackTask(val target: Any?, val query: Any?, val dates: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as SupportSQLiteDatabase
                val query = query as SupportSQLiteQuery
                val interceptor = dates as SupportSQLiteProgram
                query.sql
                throw NullPointerException()
            }
            else -> {
                // In this branch, target holds the centre name, query the crawler and dates the
                // list of instants.
                val centreName = target as String?
                val crawler = query as DvsaCrawler
                @Suppress("UNCHECKED_CAST")
                val list = dates as List<Instant>
                if (centreName != null) {
                    // The listener is read once into a local, so the null check and the call use
                    // the same value.
                    val listener = crawler.onDatesReceived
                    if (listener != null) {
                        listener.invoke(SysaTroDates(centreName, list))
                    }
                }
            }
        }
    }
}
