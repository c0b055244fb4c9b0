package uk.syroza.cancellations.ui.main.tabs.testdate

import app.di.CredentialsDirections
import kotlinx.coroutines.CoroutineScope
import navigation.NavControllerFinder
import java.time.Instant

class NavigateToTestDateLambda(
    private val fragment: TestDateFragment,
    private val sysaTro: String,
    private val utcDate: Instant,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Credentials are loaded before the directions are built, since they go into the
        // arguments.
        val credentials = fragment.userDataSource.getCredentials()
        val directions = CredentialsDirections(credentials, sysaTro, utcDate)
        try {
            val activity = fragment.requireActivity()
            val navController = NavControllerFinder.find(activity)
            // navigate throws IllegalArgumentException when the action cannot be reached from the
            // current destination; catching it ends the coroutine quietly.
            navController.navigate(directions.actionId, directions.arguments, null)
        } catch (e: IllegalArgumentException) {
            // Navigation is skipped when the destination cannot be reached from here
        }
    }
}
