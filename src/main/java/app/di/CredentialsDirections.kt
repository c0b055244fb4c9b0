package app.di

import android.os.Bundle
import java.time.Instant
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

/**
 * Opens the DVSA booking web view for one slot: the user's credentials, the slot's centre and its time.
 */
data class CredentialsDirections(
    val credentials: Credentials,
    val sysaTro: String,
    val utcDate: Instant
) {
    val actionId: Int = R.id.action_global_to_dvsaCrawlerHostFragment

    val arguments: Bundle
        get() = Bundle().apply {
            putParcelable("credentials", credentials)
            putString("sysaTro", sysaTro)
            putSerializable("utcDate", utcDate)
        }
}
