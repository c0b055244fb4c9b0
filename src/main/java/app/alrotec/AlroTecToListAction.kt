package app.alrotec

import android.os.Bundle
import androidx.datastore.preferences.protobuf.h_2
import uk.syroza.cancellations.R

data class AlroTecToListAction(
    val listOfExceptions: String = ""
) {
    val actionId: Int = R.id.action_test_centres_to_list

    /**
     * Each read builds a new Bundle. The "listOfExceptions" key must match the argument name the
     * destination reads. The empty default is still written.
     */
    val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("listOfExceptions", this.listOfExceptions)
            return result
        }

    override fun toString(): String =
        h_2.b(StringBuilder("ActionAlroTecToList(listOfExceptions="), listOfExceptions, ')')
}
