package tutorial2

import android.view.View
import app.support.ViewFinder

/**
 * Finds the child view with the given id, throwing when the layout does not contain it.
 */
internal inline fun <reified T : View> View.requireChild(id: Int): T {
    val child = ViewFinder.findChildViewById<View>(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    // T is reified, so the cast is checked. A view of another type throws ClassCastException here.
    return child as T
}
