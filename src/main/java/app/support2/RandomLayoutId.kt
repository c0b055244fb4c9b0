/*
 * Picks one of three review layouts once per process, on first access.
 */
package app.support2

import uk.syroza.cancellations.R

object RandomLayoutId {
    val layoutId = listOf(
        R.layout.item_my_driving_instructor_review,
        R.layout.item_my_driving_instructor_review_2,
        R.layout.item_my_driving_instructor_review_3
    ).random()
}
