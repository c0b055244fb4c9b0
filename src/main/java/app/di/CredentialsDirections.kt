/*
 * Bundles a navigation action id with credentials, sysaTro and utcDate as its arguments.
 */
package app.di

import androidx.core.os.bundleOf
import java.time.Instant
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

/**
 * Opens the booking website at a slot: the action to DvsaCrawlerFragment with the arguments its
 * DvsaCrawlerFragmentArgs reads.
 */
class CredentialsDirections(val credentials: Credentials, val sysaTro: String, val utcDate: Instant) {
    val actionId = R.id.action_global_to_dvsaCrawlerHostFragment

    /**
     * The bundle is rebuilt on every read, and its keys must match the argument names the
     * destination reads.
     */
    val arguments
        get() = bundleOf("credentials" to credentials, "sysaTro" to sysaTro, "utcDate" to utcDate)
}
