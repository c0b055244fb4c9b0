package app.session

import androidx.datastore.preferences.core.MutablePreferences

class ClearUserDataAction {
    suspend operator fun invoke(session: MutablePreferences) {
        // Fails if the preferences are no longer editable, then drops every entry
        session.clear()
    }
}
