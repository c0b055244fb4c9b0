package app.session

import uk.syroza.cancellations.data.model.Settings

class ReadSettings(private val settings: Settings) {
    // The current value is ignored; the captured settings are stored as they are
    suspend operator fun invoke(current: Settings): Settings = settings
}
