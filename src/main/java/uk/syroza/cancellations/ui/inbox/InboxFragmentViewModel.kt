/*
 * Exposes a cold flow that emits loading, waits for the user's credentials, fetches the inbox
 * messages with them, then emits either the list or an error message.
 */
package uk.syroza.cancellations.ui.inbox

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.network.Resource
import app.network.UtilsApi
import app.session.UserRepository
import uk.syroza.cancellations.data.model.InboxMessage

class InboxFragmentViewModel(
    private val networkFunctions: UtilsApi,
    private val userDataSource: UserRepository
) : ViewModel() {

    val messagesFlow: Flow<Resource<List<InboxMessage>>> = flow {
        emit(Resource(Resource.Status.LOADING, null, null))

        val credentials = userDataSource.awaitCredentials()
        val messages = networkFunctions.getInboxMessages(credentials)

        messages.onSuccess {
            emit(Resource(Resource.Status.SUCCESS, it, null))
        }

        messages.onFailure {
            // The error text is the wrapped failure's toString(), for example
            // "java.io.IOException: timeout", not its bare message.
            emit(Resource(Resource.Status.ERROR, null, Exception(it).message))
        }
    }
}
