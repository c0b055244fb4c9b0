package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class SysaTroFindHandler(private val crawler: DvsaCrawler) : () -> Unit {
    override fun invoke() {
        // js to verify that input exists
        val errorCheckJs = """
            function errorCheck(){
                var sysaTroField = document.getElementById('test-centres-input')
                if(sysaTroField != null)
                    return "OK";
                else
                    return "DC_CF: input field not found";
            }
            errorCheck()
        """


        // SysaTroInputAction is the success step. It writes selectedCentre into the input this
        // script checks for.
        crawler.evaluateWithCallback(errorCheckJs, null, SysaTroInputAction(crawler))
    }
}
