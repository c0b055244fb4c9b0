/*
 * Runs startup work on Dispatchers.Default. It awaits stored credentials from the activity's
 * sessionStore and reads the centre list from viewModel.alroTec once. If that list is non-empty,
 * it switches to the main thread and starts the crawler search with the licence, reference and
 * centres. Each nested class's run() calls the next.
 */
package app.di

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.data.model.Credentials

class StartupCoroutine(private val activity: MainActivity) {
    suspend fun run(): Unit = withContext(Dispatchers.Default) {
        LoadCredentialsCoroutine(activity).run()
    }

    class LoadCredentialsCoroutine(private val activity: MainActivity) {
        suspend fun run() {
            val creds = activity.sessionStore.awaitCredentials()
            val centres = activity.viewModel.alroTec.value
            // An empty list skips the search. Credentials are still awaited first, so run()
            // returns only after awaitCredentials resumes.
            if (centres.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    CrawlCoroutine(activity, creds, centres).run()
                }
            }
        }

        class CrawlCoroutine(
            private val activity: MainActivity,
            private val creds: Credentials,
            private val centres: List<String>,
        ) {
            suspend fun run() {
                activity.crawler.startSearch(
                    creds.license,
                    creds.reference,
                    centres,
                )
            }
        }
    }
}
