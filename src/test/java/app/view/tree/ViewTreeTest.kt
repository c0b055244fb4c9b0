/*
 * Checks the view-tree helpers on small layouts whose views are identified by tags.
 */
package app.view.tree

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewTreeTest {

    private val context = RuntimeEnvironment.getApplication()
    private fun view(tag: String) = View(context).apply { this.tag = tag }

    @Test
    fun walkIsDepthFirstWithEachViewBeforeItsChildren() {
        val inner = FrameLayout(context).apply { tag = "inner"; addView(view("a")) }
        val root = LinearLayout(context).apply { tag = "root"; addView(inner); addView(view("b")) }
        // Pre-order: root, then inner and inner's child a, then b, so a sibling comes only after
        // the previous sibling's whole subtree.
        assertEquals(listOf("root", "inner", "a", "b"), selfAndDescendantsOf(root).map { it.tag }.toList())
        // descendantsOf gives the same order without the starting view.
        assertEquals(listOf("inner", "a", "b"), descendantsOf(root).map { it.tag }.toList())
    }

    @Test
    fun removingWhileIteratingSkipsNoChild() {
        val root = LinearLayout(context).apply { listOf("a", "b", "c").forEach { addView(view(it)) } }
        val seen = mutableListOf<Any>()
        val it = ViewChildIterator(root)
        while (it.hasNext()) {
            val child = it.next()
            seen += child.tag
            // Removing the current child must not shift the next one past the iterator; b and c
            // are still visited.
            if (child.tag == "a") it.remove()
        }
        assertEquals(listOf("a", "b", "c"), seen)
        // After the loop the removal has taken effect, leaving b and c.
        assertEquals(listOf("b", "c"), ViewChildrenSequence(root).map { it.tag }.toList())
    }
}
