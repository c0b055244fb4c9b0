/*
 * Hides the soft keyboard and clears focus once per drag gesture on the given list; the flag
 * resets when scrolling goes idle, so the next drag hides it again.
 */
package app.support2

import androidx.recyclerview.widget.RecyclerView

class KeyboardHidingScrollListener
constructor(
    private val inputHelper: InputMethodHelper,
    private val recyclerView: RecyclerView
) : RecyclerView.OnScrollListener() {

    // True from the first drag until the next idle state, which stops repeated hide calls.
    private var keyboardHidden = false
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING ->
                if (!keyboardHidden) {
                    this.recyclerView.apply {
                        inputHelper.inputMethodManager
                            .hideSoftInputFromWindow(windowToken, 0)
                        clearFocus()
                    }
                    keyboardHidden = !keyboardHidden
                }
            RecyclerView.SCROLL_STATE_SETTLING -> Unit
            RecyclerView.SCROLL_STATE_IDLE -> {
                keyboardHidden = false
            }
        }
    }
}
