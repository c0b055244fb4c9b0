/*
 * Writes credentials to one preferences key as license and reference joined by a semicolon, the
 * format the repository splits when reading.
 */
package app.session

import androidx.datastore.preferences.core.MutablePreferences
import uk.syroza.cancellations.data.model.Credentials

class SaveCredentials(
    private val credentials: Credentials
) {
    suspend operator fun invoke(session: MutablePreferences) = with(credentials) {
        session[UserRepository.credentialsKey] = "$license;$reference"
    }
}
