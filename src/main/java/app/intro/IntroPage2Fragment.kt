/*
 * Inflates the second intro page and gives its next button an IntroPage2ClickListener built from
 * the code 0 and this fragment.
 */
package app.intro

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import uk.syroza.cancellations.R

/**
 * Second and last intro page. Its button asks the host for the next page, which here closes the intro.
 */
class IntroPage2Fragment : Fragment(R.layout.fragment_intro_page2) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_next).setOnClickListener(IntroPage2ClickListener(0, this))
    }
}
