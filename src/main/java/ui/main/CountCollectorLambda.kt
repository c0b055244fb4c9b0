/*
 * Shows each Int from the flow as the count on two menu buttons of the fragment's view: one in the
 * drawer and one on the main layout. invoke suspends until the owner's view lifecycle is
 * destroyed. Each time that lifecycle reaches STARTED, a new CountCollectorBlock collects the flow
 * into a CountEmitter.
 */
package ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import uk.syroza.cancellations.ui.main.MainFragment

class CountCollectorLambda(
    private val owner: Fragment,
    private val flow: Flow<Int>,
    private val fragment: MainFragment
) {
    
    suspend operator fun invoke() {
        // The block is cancelled when the view drops below STARTED and starts over on the next
        // start, so the flow is collected anew each time.
        owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CountCollectorBlock(flow, fragment).collect(this)
        }
    }
    
    class CountCollectorBlock(
        private val flow: Flow<Int>,
        private val fragment: MainFragment
    ) {
        suspend fun collect(scope: CoroutineScope) {
            flow.collect(CountEmitter(scope, fragment))
        }
    }
    
    class CountEmitter(
        private val scope: CoroutineScope,
        private val fragment: MainFragment
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // Both buttons get the same value, which keeps them in step.
            fragment.binding.drawer.btnMenu.count = value
            fragment.binding.btnMenu.count = value
        }
    }
}
