/*
 * A view-model extension that runs the dates repository's polling, then drops headerJob.
 */
package uk.syroza.cancellations

suspend fun MainActivityViewModel.pollVerificationStatus() {
    with(dvsaDatesRepo) {
        pollStatus()
    }
    // Cleared only after pollStatus() returns; if it throws, headerJob stays set.
    headerJob = null
}
