package preferences

/**
 * Set the `show_review_motivator` preference unless the user has probably left a review.
 */
class ReviewMotivatorInitializer(
    private val repository: AppPreferences,
) {

    suspend fun initialize() {
        // An unset value counts as not reviewed.
        val userProbablyLeftReview = repository.userProbablyLeftReview.getValue() == true

        // Only ever sets true; never clears the flag.
        if (!userProbablyLeftReview) {
            repository.showReviewMotivator.setValue(true)
        }
    }

}
