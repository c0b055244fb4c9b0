package app.support2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

internal class InsetsListener(
    val adjustResize: Boolean,
    private val host: Fragment,
    private val onSoftInputCallback: (Boolean) -> Unit,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // This method will be called whenever the insets change,
        // such as when the software keyboard is shown or hidden.

        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

        if (adjustResize) {
            val navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // The IME inset is measured from the screen bottom and so includes the navigation bar;
            // its height is taken off. Padding goes on the host's root view, not on v.
            host.requireView().setPadding(0, 0, 0, maxOf(0, imeHeight - navBarHeight))
        }

        // Reported on every inset change, even when visibility is unchanged.
        onSoftInputCallback.invoke(imeHeight > 0)

        // Return the insets so they can be dispatched to other listeners if needed.
        return insets
    }
}
