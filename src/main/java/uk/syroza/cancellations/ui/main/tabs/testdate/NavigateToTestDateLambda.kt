/*
 * A suspend callback that waits for the fragment's credentials and builds CredentialsDirections
 * from them, sysaTro and the UTC instant. It then navigates the activity's nav_host_fragment
 * controller to that action.
 */
package uk.syroza.cancellations.ui.main.tabs.testdate

import app.di.CredentialsDirections
import kotlinx.coroutines.CoroutineScope
import androidx.navigation.Navigation
import uk.syroza.cancellations.R
import java.time.Instant

class NavigateToTestDateLambda(
    private val fragment: TestDateFragment,
    private val sysaTro: String,
    private val utcDate: Instant,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val credentials = fragment.dataRepository.awaitCredentials()
        val directions = CredentialsDirections(credentials, sysaTro, utcDate)
        try {
            val activity = fragment.requireActivity()
            val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
            // The action id is passed with its argument bundle and no NavOptions. navigate throws
            // IllegalArgumentException when the current destination has no such action.
            navController.navigate(directions.actionId, directions.arguments, null)
        } catch (e: IllegalArgumentException) {
            // Navigation is skipped when the destination cannot be reached from here
        }
    }
}
