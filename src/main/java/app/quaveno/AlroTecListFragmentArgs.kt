package app.quaveno

import android.os.Bundle
import v1.e_2

data class AlroTecListFragmentArgs(
    val listOfExceptions: String = ""
) : e_2 {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlroTecListFragmentArgs {
            bundle.classLoader = AlroTecListFragmentArgs::class.java.classLoader
            val __listOfExceptions : String
            // A missing key falls back to the empty default, but a key present with a null value
            // is rejected.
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
