/*
 * Moves the fragment's bottom navigation to the settings item whenever the Boolean flow emits
 * true. It collects only while the owner's view lifecycle is at least STARTED. Each start builds a
 * fresh SettingsNavCollectorBlock, which feeds the flow into a SettingsNavEmitter.
 */
package ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.main.MainFragment

class SettingsNavCollectorLambda(
    private val owner: Fragment,
    private val flow: Flow<Boolean>,
    private val fragment: MainFragment
) {
    
    suspend operator fun invoke() {
        // While the view is below STARTED, the collecting coroutine is cancelled, so values
        // emitted then are not seen unless the flow keeps them.
        owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SettingsNavCollectorBlock(flow, fragment).collect(this)
        }
    }
    
    class SettingsNavCollectorBlock(
        private val flow: Flow<Boolean>,
        private val fragment: MainFragment
    ) {
        suspend fun collect(scope: CoroutineScope) {
            flow.collect(SettingsNavEmitter(scope, fragment))
        }
    }
    
    class SettingsNavEmitter(
        private val scope: CoroutineScope,
        private val fragment: MainFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // A false value is ignored, so this code never switches away from settings, and a
            // repeated true only sets the same id again.
            if (value) {
                fragment.binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
            }
        }
    }
}
