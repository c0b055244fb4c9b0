/*
 * Holds a license and reference pair, parcelable so it can travel between Android components.
 */
package uk.syroza.cancellations.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class Credentials(
    val license: String,
    val reference: String
) : Parcelable
