package app.listeners

import android.view.View
import app.bookings.HeaderHolder
import uk.syroza.cancellations.ui.login.LoginExplanationDialog

/**
 * type decides how target is cast: 0 needs a LoginExplanationDialog, any other value a
 * HeaderHolder.
 */
class  ViewClickListener(val target: Any, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0-> {
                (target as LoginExplanationDialog).dismiss()
            }
            else-> {

               (target as HeaderHolder).onReviewMotivatorClick()
            }
        }
    }


}
