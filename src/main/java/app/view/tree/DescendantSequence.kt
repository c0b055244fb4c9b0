/*
 * Lazily walks a view tree depth-first, yielding each child before that child's own descendants
 * and leaving out the group itself.
 */
package app.view.tree

import android.view.View
import android.view.ViewGroup

fun descendantsOf(group: ViewGroup): Sequence<View> {
  return sequence {
    repeat(group.childCount) { index ->
      val currentView = group.getChildAt(index)

      yield(currentView)

      if (currentView is ViewGroup)
        yieldAll(descendantsOf(currentView))
    }
  }
}
