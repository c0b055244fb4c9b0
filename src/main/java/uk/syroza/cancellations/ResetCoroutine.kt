package uk.syroza.cancellations

suspend fun MainActivityViewModel.resetModel() {
    with(dvsaDatesRepository) {
        pollStatus()
    }
    // Cleared only after pollStatus() returns; if it throws, headerJob stays set.
    headerJob = null
}
