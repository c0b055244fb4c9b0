/*
 * Wraps a Context to fetch the input method manager lazily, on first use only.
 */
package app.support2

import android.content.Context
import android.view.inputmethod.InputMethodManager

class InputMethodHelper(
    private val context: Context
) {
    val inputMethodManager: InputMethodManager by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
}
