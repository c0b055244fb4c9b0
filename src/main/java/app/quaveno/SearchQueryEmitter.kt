/*
 * Pushes one query text into the view model's searchQuery flow.
 */
package app.quaveno

class SearchQueryEmitter(
    private val viewModel: AlroTecListViewModel,
    private val query: String
) {
    suspend operator fun invoke() {
        viewModel.searchQuery.emit(query)
    }
}
