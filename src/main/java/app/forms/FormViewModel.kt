/*
 * Holds a form's pending error message as a string resource id and leaves validity to subclasses.
 */
package app.forms

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

abstract class FormViewModel : ViewModel() {

  /**
   * Null means no message is pending; the fragment resets it after each show.
   */
  val messageState = MutableStateFlow<Int?>(null)
  val messages: Flow<Int> = messageState.asStateFlow().filterNotNull()

  abstract fun observeValidity(): Flow<Boolean>
}
