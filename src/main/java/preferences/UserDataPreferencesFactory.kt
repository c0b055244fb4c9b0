/*
 * Gives the location of the user_data file in the app's preferences DataStore directory, as a ()
 * -> File lambda.
 */
package preferences

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

class UserDataPreferencesFactory(private val context: Context) : () -> File {

    override fun invoke(): File {
        return context.preferencesDataStoreFile("user_data")
    }

}
