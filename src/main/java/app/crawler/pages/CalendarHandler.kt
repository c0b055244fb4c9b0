package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class CalendarHandler(private val crawler: DvsaCrawler) : () -> Unit {
    /**
     * Result is OK with a BookingCalendar element, CALENDAR_NO_DATES with a warning summary, and
     * GENERIC_ERROR otherwise. Neither error holds DC_CC, so both reach handleStateResult.
     */
    override fun invoke() {
        // with a requested date, later loaded pages are no longer handled
        if (crawler.lastUpdated != null) {
            // CrawlerWebViewClient then ignores later page loads, so the date and slot clicks do
            // not restart the state flow.
            crawler.loginPending = true
        }

        // javascript to check for errors
        val errorCheckJs = """
        function myFunction()
        {
            var calendarElement = document.getElementsByClassName('BookingCalendar');
            var warningElement  = document.getElementsByClassName('warning-summary formatting');

            if (calendarElement.length > 0)
            {
                return 'OK';
            }
            else if (warningElement.length > 0)
            {
                var warningText = warningElement[0].childNodes[3].innerText;
                return 'CALENDAR_NO_DATES';
            }
            else{
                return 'GENERIC_ERROR';
            }
        }
        myFunction()
        """

        // evaluate script, read the calendar on success, handle the error otherwise
        crawler.evaluateWithCallback(errorCheckJs, CalendarErrorHandler(crawler), CalendarDateSelector(crawler))
    }
}
