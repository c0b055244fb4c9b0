/*
 * Presents a DataStore Preferences flow as a flow of one item's value; each collect subscribes
 * upstream anew through a fresh MappedPreferenceCollector.
 */
package preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val preference: AppPreferences.PreferenceItem<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MappedPreferenceCollector(collector, preference))
    }
}
