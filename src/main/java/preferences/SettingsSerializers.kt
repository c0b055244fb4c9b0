/*
 * Converts Settings to and from JSON for a DataStore, with Settings() as the value used when no
 * file exists yet.
 */
package preferences

import androidx.datastore.core.Serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import uk.syroza.cancellations.data.model.Settings
import java.io.InputStream
import java.io.OutputStream

object SettingsSerializers {

    object SettingsSerializer : Serializer<Settings> {
        override val defaultValue: Settings
            get() = Settings()

        override suspend fun writeTo(t: Settings, output: OutputStream) {
            Json.encodeToStream(Settings.serializer(), t, output)
        }

        /**
         * Malformed JSON makes decodeFromStream throw a SerializationException, which DataStore
         * reports as a read failure instead of substituting defaultValue.
         */
        override suspend fun readFrom(input: InputStream): Settings {
            return Json.decodeFromStream(Settings.serializer(), input)
        }
    }

}
