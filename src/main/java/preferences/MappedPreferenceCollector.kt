/*
 * Adapts a downstream collector of single values to a Preferences stream by forwarding only the
 * entry under preference.key, which may be null.
 */
package preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MappedPreferenceCollector(
    private val collector: FlowCollector<Any?>,
    private val preference: AppPreferences.PreferenceItem<Any?>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val item = value[preference.key]
        collector.emit(item)
    }
}
