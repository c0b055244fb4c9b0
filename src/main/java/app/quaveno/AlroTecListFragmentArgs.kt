/*
 * Builds this screen's navigation arguments from a Bundle: a missing listOfExceptions key falls
 * back to an empty string, while a key that is present but holds null throws
 * IllegalArgumentException.
 */
package app.quaveno

import android.os.Bundle
import androidx.navigation.NavArgs

data class AlroTecListFragmentArgs(
    val listOfExceptions: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlroTecListFragmentArgs {
            // Uses this class's loader before any value is read from the bundle.
            bundle.classLoader = AlroTecListFragmentArgs::class.java.classLoader
            val __listOfExceptions : String
            if (bundle.containsKey("listOfExceptions")) {
                __listOfExceptions = bundle.getString("listOfExceptions") ?:
                        throw IllegalArgumentException("Argument \"listOfExceptions\" is marked as non-null but was passed a null value.")
            } else {
                __listOfExceptions = ""
            }
            return AlroTecListFragmentArgs(__listOfExceptions)
        }
    }
}
