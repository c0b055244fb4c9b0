package app.session

import e1.a_2
import uk.syroza.cancellations.data.model.Credentials

class SaveCredentials(
    private val credentials: Credentials
) {
    suspend operator fun invoke(session: a_2) = with(credentials) {
        // A ';' inside either field makes the stored value read back as null.
        session.d(UserRepository.credentialsKey, "$license;$reference")
    }
}
