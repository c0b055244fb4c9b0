/*
 * Returns true only when the payload is a RecyclerView, so null gives false.
 */
package ui.recycler

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewPredicate : (Any?) -> Boolean {

    override fun invoke(payload: Any?): Boolean {
        return payload is RecyclerView
    }
}
