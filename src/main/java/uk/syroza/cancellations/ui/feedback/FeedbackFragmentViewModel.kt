/*
 * Exposes a network API, a user repository and preferences as public properties, adding nothing
 * else beyond BaseViewModel.
 */
package uk.syroza.cancellations.ui.feedback

import app.network.UtilsApi
import app.session.UserRepository
import preferences.AppPreferences
import base.BaseViewModel

class FeedbackFragmentViewModel(
    val networkFunctions: UtilsApi,
    val userDataSource: UserRepository,
    val preferencesManager: AppPreferences
) : BaseViewModel()
