package uk.syroza.cancellations.data.crawler

import org.json.JSONObject

class LoginFormFiller(val crawler: DvsaCrawler) : () -> Unit {

    override fun invoke() {
        crawler.onEvent?.invoke(CrawlerEvent.Working(CrawlerEvent.WorkingReason.LOGIN))

        if(crawler.referenceNumber.length > 8) {
            val refInjectionScript = String.format("document.getElementById('theory-test-pass-number').value = \"%s\"", escapeForJs(crawler.referenceNumber))
            crawler.runScript(refInjectionScript)
        } else {
            val refInjectionScript = String.format("document.getElementById('application-reference-number').value = \"%s\"", escapeForJs(crawler.referenceNumber))
            crawler.runScript(refInjectionScript)
        }

        val licenseInjectionScript = String.format("document.getElementById('driving-licence-number').value = \"%s\"", escapeForJs(crawler.licenceNumber))
        crawler.runScript(licenseInjectionScript)

        crawler.runScript("document.getElementById('booking-login').click()")
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private fun escapeForJs(value: String): String {
        val quoted = JSONObject.quote(value)
        return quoted.substring(1, quoted.length - 1)
    }

}
