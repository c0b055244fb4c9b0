/*
 * Writes the license and reference of each non-null Credentials in the flow into a text view in
 * the fragment's drawer. Collection runs only while the owner's view lifecycle is at least
 * STARTED, and invoke suspends until that lifecycle is destroyed. Each start builds a
 * CredentialsCollectorBlock, which feeds the flow into a CredentialsEmitter.
 */
package ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.ui.main.MainFragment

class CredentialsCollectorLambda(
    private val owner: Fragment,
    private val flow: Flow<Credentials?>,
    private val fragment: MainFragment
) {
    
    suspend operator fun invoke() {
        owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CredentialsCollectorBlock(flow, fragment).collect(this)
        }
    }
    
    class CredentialsCollectorBlock(
        private val flow: Flow<Credentials?>,
        private val fragment: MainFragment
    ) {
        suspend fun collect(scope: CoroutineScope) {
            flow.collect(CredentialsEmitter(scope, fragment))
        }
    }
    
    class CredentialsEmitter(
        private val scope: CoroutineScope,
        private val fragment: MainFragment
    ) : FlowCollector<Credentials?> {
        override suspend fun emit(value: Credentials?) {
            // A null emission is skipped, so the text is not cleared and keeps the last
            // credentials shown.
            value?.let { credentials ->
                fragment.binding.drawer.textLicenseReference.text = fragment.requireContext().getString(
                    R.string.license_reference,
                    credentials.license,
                    credentials.reference
                )
            }
        }
    }
}
