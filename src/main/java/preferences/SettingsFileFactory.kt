/*
 * Gives the location of settings.json in the app's DataStore directory, as a () -> File lambda.
 */
package preferences

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

class SettingsFileFactory(private val context: Context) : () -> File {

    override fun invoke(): File {
        return context.dataStoreFile("settings.json")
    }

}
