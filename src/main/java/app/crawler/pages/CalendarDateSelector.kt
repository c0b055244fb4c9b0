/*
 * Runs once the calendar page has passed its check. When the crawler holds a lastUpdated instant,
 * it first clicks that day and then its time slot. Either way it then collects the value of every
 * free, unpriced slot and hands the results to CalendarSlotsCallback.
 */
package app.crawler.pages

import app.support2.DateUtils
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import uk.syroza.cancellations.data.crawler.DvsaCrawler

class CalendarDateSelector(private val crawler: DvsaCrawler) : () -> Unit {
    override fun invoke() {
        // selector for specific date - if date was passed to crawler
        val lastUpdated = crawler.lastUpdated
        if (lastUpdated != null) {
            // parse dates and timestamp
            val londonTime = ZonedDateTime.ofInstant(lastUpdated, DateUtils.londonZone)
            // The day is formatted in DateUtils.londonZone, so the data-date text can fall on a
            // different day than the instant's UTC date.
            val date = londonTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            // Appending three zeros turns seconds into milliseconds for the slot id. For example,
            // epochSecond 1700000000 gives slot-1700000000000, and any sub-second part is dropped.
            val epochMillis = "${lastUpdated.epochSecond}000"

            // click the requested date and then its time slot
            val navigationScript = """
        function myFunction(){
            var dateLink = document.querySelector(".BookingCalendar-dateLink[data-date='$date']");
            if (dateLink != null) {
                dateLink.click();
                var time = document.getElementById('slot-$epochMillis');
                if (time != null) {
                        time.click();
                }
            }
        }
        myFunction() 
        """

            crawler.runScript(navigationScript)
        }

        // collect the values of all free slots
        val scrapingScript = """
        function myFunction() {
            const elements = document.querySelectorAll('.SlotPicker-slot-label.unchecked.no-price input');
            const dates = [...elements].map((element) => element.value);
            return dates;
        }
        myFunction();
        """
        // This runs whether or not a date was requested.
        crawler.evaluateJavascript(scrapingScript, CalendarSlotsCallback(crawler))
    }
}
