package app.crawler.pages

/**
 * States of the crawler: the DVSA pages it handles plus start, error and finish
 */
enum class CrawlerState {
    /**
     * START, ERROR and FINISH have no page handler, so CrawlerWebViewClient posts StopHandler for
     * them.
     */
    START,
    LOGIN,
    MANAGE,
    TEST_CENTRE_CHANGE,
    TEST_CENTRE_FIND,
    TEST_CENTRE_SELECT,
    CALENDAR,
    ERROR,
    FINISH
}
