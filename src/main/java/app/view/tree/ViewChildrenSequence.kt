/*
 * Each iteration starts a fresh ViewChildIterator over the group's current children.
 */
package app.view.tree

import android.view.View
import android.view.ViewGroup

class ViewChildrenSequence(private val group: ViewGroup) : Sequence<View> {
  override fun iterator(): Iterator<View> {
    return ViewChildIterator(group)
  }
}
