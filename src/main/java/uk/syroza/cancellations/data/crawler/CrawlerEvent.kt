package uk.syroza.cancellations.data.crawler

sealed class CrawlerEvent {
    enum class WorkingReason {
        USER_INITIATED,
        CAPTCHA,
        LOGIN
    }

    data class Working(val state: WorkingReason) : CrawlerEvent()

    object CaptchaDenied : CrawlerEvent()
    object AccessDenied : CrawlerEvent()
    object Error15 : CrawlerEvent()
    object UnknownError : CrawlerEvent()
    object NoDates: CrawlerEvent()
}
