/*
 * Shows the test date hint dialog once, guarded by a preference flag that is then set to false.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.dates

import hint.TestDateHintDialog
import kotlinx.coroutines.CoroutineScope

internal class TestDateHintLambda(
    private val fragment: DateRangesSettingsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Show the test date hint once, then clear the flag

        fragment.preferencesManager.showTestDateHint.getValue().let {
            // A null flag counts as not yet shown.
            if (it != false) {
                val tag = "test_date_hint"
                // Reuses an already attached dialog with this tag rather than adding a second.
                fragment.childFragmentManager.let { fm ->
                    fm.findFragmentByTag(tag)
                        ?: TestDateHintDialog().show(fm, tag)
                }

                fragment.preferencesManager.showTestDateHint.setValue(false)
            }
        }
    }

}
