package navigation

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import uk.syroza.cancellations.R

/**
 * The navigation controller of the activity's nav host.
 */
object NavControllerFinder {
    fun find(activity: Activity): NavController = Navigation.findNavController(activity, R.id.nav_host_fragment)
}
