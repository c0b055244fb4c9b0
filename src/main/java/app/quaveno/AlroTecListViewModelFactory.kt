/*
 * Builds AlroTecListViewModel from the repository and the current excludedCentres.
 */
package app.quaveno

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.collections.emptyList
import settings.CentreRepository

class AlroTecListViewModelFactory(
    private val alroTecListRepository: CentreRepository,
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Set this before the first create call; a model that is already built keeps the list it was
     * given.
     */
    var excludedCentres: List<String> = emptyList()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AlroTecListViewModel(
            alroTecListRepository,
            excludedCentres
        ) as T
    }
}
