/*
 * Handles bottom navigation taps by navigating the NavController held by the view's selected
 * listener. It picks view animations or animators depending on the target destination, and builds
 * NavOptions that pop primary items to the start destination. It then checks that the new
 * destination matches the item, and the return value reports whether the tap was consumed.
 */
package ui.navigation

import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.bottomnavigation.BottomNavigationView
import navigation.NavAction
import navigation.NavController
import navigation.NavDestination
import navigation.NavGraph
import navigation.NavOptions
import navigationui.JvmNavControllerKt
import navigationui.NavControllerHolder
import uk.syroza.cancellations.R

class NavigationItemSelectedListener(view: BottomNavigationView) : MenuBuilder.Callback {

    val navigationView: CustomBottomNavigationView = view

    /**
     * Menu mode changes need no handling here.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {

    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // Without a selected listener, nothing is navigated and false is returned.
        val listener = navigationView.selectedListener
        if (listener != null) {
            // The listener must implement NavControllerHolder, or this cast throws
            // ClassCastException.
            val navController = (listener as NavControllerHolder).navController as NavController
            var handled = false
            // Both the current destination and its parent graph are required; if either is
            // missing, !! throws.
            val currentDestination: NavDestination = navController.currentDestination!!
            val parent: NavGraph = currentDestination.parent!!
            val enterAnim: Int
            val exitAnim: Int
            val popEnterAnim: Int
            val popExitAnim: Int
            // Activity destinations use view animations, all other destinations use animators
            if (parent.findNode(item.itemId, true) is NavAction.ActivityAction) {
                enterAnim = R.anim.nav_default_enter_anim
                exitAnim = R.anim.nav_default_exit_anim
                popEnterAnim = R.anim.nav_default_pop_enter_anim
                popExitAnim = R.anim.nav_default_pop_exit_anim
            } else {
                enterAnim = R.animator.nav_default_enter_anim
                exitAnim = R.animator.nav_default_exit_anim
                popEnterAnim = R.animator.nav_default_pop_enter_anim
                popExitAnim = R.animator.nav_default_pop_exit_anim
            }
            // Items outside the secondary category pop up to the start destination and save its state
            val popUpTo: Int
            val saveState: Boolean
            // CATEGORY_SECONDARY is tested as a bit mask over the item's order. For example, order
            // 0 gives 0 here, so the item pops to the start destination with saveState true.
            if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
                popUpTo = NavGraph.findStartDestination(navController.graph).id
                saveState = true
            } else {
                saveState = false
                popUpTo = -1
            }
            val options = NavOptions(
                true, true, popUpTo, false, saveState,
                enterAnim, exitAnim, popEnterAnim, popExitAnim
            )
            try {
                // handled becomes true only if the destination after navigation matches the item
                // id.
                navController.navigate(item.itemId, null, options)
                val destination: NavDestination? = navController.currentDestination
                if (destination != null && JvmNavControllerKt.matchDestination(destination, item.itemId)) {
                    handled = true
                }
            } catch (e: IllegalArgumentException) {
                Log.i(
                    "NavigationUI",
                    "Ignoring onNavDestinationSelected for MenuItem " + NavDestination.getDisplayName(
                        navController.context,
                        item.itemId
                    ) + " as it cannot be found from the current destination " + navController.currentDestination, e
                )
            }
            // An item that could not be navigated to is consumed without being selected
            if (!handled) {
                return true
            }
        }
        // Reached when there is no listener or when navigation matched the item.
        return false
    }
}
