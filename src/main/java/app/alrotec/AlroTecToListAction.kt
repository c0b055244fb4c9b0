/*
 * Navigation directions for action_test_centres_to_list, passing listOfExceptions as one string in
 * a new Bundle.
 */
package app.alrotec

import android.os.Bundle
import androidx.navigation.NavDirections
import uk.syroza.cancellations.R

data class AlroTecToListAction(
    val listOfExceptions: String = ""
) : NavDirections {
    override fun getActionId(): Int = R.id.action_test_centres_to_list

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The key is always present, and it holds an empty string when no value was given.
        result.putString("listOfExceptions", this.listOfExceptions)
        return result
    }

    override fun toString(): String =
        "ActionAlroTecToList(listOfExceptions=$listOfExceptions)"
}
