/*
 * Yields the view itself first, then, for a ViewGroup, all its descendants depth-first.
 */
package app.view.tree

import android.view.View
import android.view.ViewGroup

fun selfAndDescendantsOf(view: View): Sequence<View> {
  return sequence {
    yield(view)

    if (view is ViewGroup) {
      yieldAll(descendantsOf(view))
    }
  }
}
