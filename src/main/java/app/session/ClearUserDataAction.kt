package app.session

import e1.a_2

class ClearUserDataAction {
    suspend operator fun invoke(session: a_2) {
        // Fails if the preferences are no longer editable, then drops every entry
        session.c()
        session.a_5.clear()
    }
}
