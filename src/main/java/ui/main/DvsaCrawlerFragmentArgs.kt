/*
 * Rebuilds the crawler screen's navigation arguments from a Bundle, reading three required keys in
 * turn. Each key must be present and non-null, or fromBundle throws IllegalArgumentException.
 * Values read as objects also need a Parcelable or Serializable class, or it throws
 * UnsupportedOperationException. The data class is built only after all three checks pass.
 */
package ui.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import java.time.Instant
import uk.syroza.cancellations.data.model.Credentials

data class DvsaCrawlerFragmentArgs(
  val credentials: Credentials,
  val sysaTro: String,
  val utcDate: Instant
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DvsaCrawlerFragmentArgs {
      // The class loader is set before any read, so that app classes such as Credentials can be
      // restored from the bundle.
      bundle.setClassLoader(DvsaCrawlerFragmentArgs::class.java.classLoader)
      val __credentials : Credentials?
      if (bundle.containsKey("credentials")) {
        // This check looks at the declared class, not the stored value; a stored value of another
        // type fails later, at the cast.
        if (Parcelable::class.java.isAssignableFrom(Credentials::class.java) ||
            Serializable::class.java.isAssignableFrom(Credentials::class.java)) {
          __credentials = bundle.get("credentials") as Credentials?
        } else {
          throw UnsupportedOperationException(Credentials::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__credentials == null) {
          throw IllegalArgumentException("Argument \"credentials\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"credentials\" is missing and does not have an android:defaultValue")
      }
      val __sysaTro : String?
      if (bundle.containsKey("sysaTro")) {
        __sysaTro = bundle.getString("sysaTro")
        if (__sysaTro == null) {
          throw IllegalArgumentException("Argument \"sysaTro\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sysaTro\" is missing and does not have an android:defaultValue")
      }
      val __utcDate : Instant?
      if (bundle.containsKey("utcDate")) {
        // java.time.Instant implements Serializable, so the utcDate value is read with get and
        // then cast.
        if (Parcelable::class.java.isAssignableFrom(Instant::class.java) ||
            Serializable::class.java.isAssignableFrom(Instant::class.java)) {
          __utcDate = bundle.get("utcDate") as Instant?
        } else {
          throw UnsupportedOperationException(Instant::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__utcDate == null) {
          throw IllegalArgumentException("Argument \"utcDate\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"utcDate\" is missing and does not have an android:defaultValue")
      }
      // All three locals are proven non-null at this point, so they can go straight to the
      // non-null constructor parameters.
      return DvsaCrawlerFragmentArgs(__credentials, __sysaTro, __utcDate)
    }
  }
}
