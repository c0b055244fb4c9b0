/*
 * Builds a cold flow that reports one submission as loading, then success or error. The single
 * network call sends the form text together with stored credentials, push token, subscription flag
 * and product id.
 */
package feedback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.network.Resource
import uk.syroza.cancellations.ui.feedback.FeedbackFragmentViewModel

internal fun submitFlow(
    viewModel: FeedbackFragmentViewModel,
    email: String,
    name: String,
    message: String,
): Flow<Resource<Unit>> = flow {
    emit(Resource(Resource.Status.LOADING, null, null))
    try {
        // Only the first credentials value is awaited, and a null subscription flag is sent as
        // false. An exception from any of these steps becomes an ERROR carrying its message.
        viewModel.networkFunctions.sendConnectRequest(
            credentials =
                viewModel.userDataSource.credentialsFlow.first(),
            email = email,
            name = name,
            bodyText = message,
            token = viewModel.preferencesManager.firebasePushToken.getValue(),
            paid =
                viewModel.preferencesManager.subscriptionPurchased.getValue() ?: false,
            product = viewModel.preferencesManager.productId.getValue()
        )
        emit(Resource(Resource.Status.SUCCESS, null, null))
    } catch (e: Exception) {
        emit(Resource(Resource.Status.ERROR, null, e.message))
    }
}
