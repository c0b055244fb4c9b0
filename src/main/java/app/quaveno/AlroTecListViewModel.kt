/*
 * Exposes a list of centre names filtered by a search query. LoadCentresFlow supplies the centres
 * as a Resource, and combine pairs its latest value with searchQuery after a 200 ms debounce and
 * duplicate suppression, so each new query re-filters the loaded list. searchByQuery feeds new
 * text in through SearchQueryEmitter.
 */
package app.quaveno

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.network.Resource
import settings.CentreRepository
import settings.LoadCentresFlow

class AlroTecListViewModel(
    alroTecListRepository: CentreRepository,
    filteredCentres: List<String>
) : ViewModel() {

    /**
     * Names in this list are dropped from every successful result, whatever the query.
     */
    private val excludedCentres = filteredCentres

    internal val searchQuery = MutableStateFlow("")

    @OptIn(FlowPreview::class)
    val centres: Flow<Resource<List<String>>> = flow(LoadCentresFlow(alroTecListRepository))
        .combine(searchQuery.debounce(200).distinctUntilChanged()) { centres, query ->
            // Keeps only the centres that match the query and are not excluded
            if (centres.status == Resource.Status.SUCCESS) {
                // Example: centres [Leeds, Bath, Lee] with query "lee" and Lee excluded give
                // [Leeds]; an empty query matches every centre that is not excluded.
                Resource(
                    Resource.Status.SUCCESS,
                    centres.data!!
                        .filter { centre ->
                            centre.contains(query, ignoreCase = true) && !excludedCentres.contains(centre)
                        }
                        .sorted(),
                    null
                )
            } else {
                centres
            }
        }

    fun searchByQuery(text: String) = viewModelScope.launch { SearchQueryEmitter(this@AlroTecListViewModel, text)() }
}
