package uk.syroza.cancellations

suspend fun MainActivityViewModel.resetModel() {
    with(dvsaDatesRepo) {
        pollStatus()
    }
    // Cleared only after pollStatus() returns; if it throws, headerJob stays set.
    headerJob = null
}
