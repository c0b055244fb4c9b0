package app.support2

import android.os.Build
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import uk.syroza.cancellations.R

/**
 * Soft Keyboard adjustment - Handles correct resize of windows if a soft keyboard appears
 */
fun Fragment.enforceAdjustResize(onSoftInputCallback: (Boolean) -> Unit) {

    // From API 30 the insets listener pads the view itself, so the window must not also resize.
    val adjustResize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    requireActivity().window?.setSoftInputMode(
        if (adjustResize)
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        else
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    )

    // requireView() throws until the fragment's view exists, so call this from onViewCreated
    // onwards.
    ViewCompat.setOnApplyWindowInsetsListener(
        requireView(),
        InsetsListener(
            adjustResize,
            this,
            onSoftInputCallback
        )
    )
}


/**
 * Safe navigate: an IllegalArgumentException from the navigation controller
 * is printed instead of being thrown.
 **/
fun Fragment.navigateSafe(actionId: Int) {
    try {
        // navigate throws IllegalArgumentException when actionId cannot be reached from the
        // current destination.
        findNavController().navigate(actionId)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
}

// Navigates with the activity's navigation controller, silently ignoring IllegalArgumentException.
fun Fragment.navigateSafeFromActivity(actionId: Int) {
    try {

        // A detached fragment throws IllegalStateException here; only IllegalArgumentException is
        // caught, so that still propagates.
        val activity = requireActivity()
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(actionId)

    } catch (e: IllegalArgumentException) {
        // Navigation failures are ignored
    }
}

fun Fragment.setBackNavigation(toolbar: Toolbar) {
    toolbar.setNavigationIcon(R.drawable.ic_back_thin)
    toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
}
