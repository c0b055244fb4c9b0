/*
 * Emits the centre list as Resource states to a flow collector. It serves the repository cache
 * when that holds names; otherwise it fetches the list, caches it and emits it.
 */
package settings

import app.network.Resource
import kotlinx.coroutines.flow.FlowCollector

class LoadCentresFlow(private val repository: CentreRepository) :
    suspend (FlowCollector<Resource<List<String>>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<List<String>>>) {
        // Cached centres are served without a network call
        if (!repository.centres.isNullOrEmpty()) {
            collector.emit(
                Resource(
                    Resource.Status.SUCCESS,
                    repository.centres,
                    null
                )
            )
            return
        }
        collector.emit(
            Resource(
                Resource.Status.LOADING,
                null,
                null
            )
        )
        // After the LOADING state, emits SUCCESS with the fetched list, or ERROR with the
        // exception message, which may be null.
        try {
            val centres: List<String> = repository.networkFunctions.getAlroTec().getOrThrow()
            // An empty fetched list is stored but still triggers a fetch next time, since only a
            // non-empty cache short-circuits.
            repository.centres = centres
            collector.emit(
                Resource(
                    Resource.Status.SUCCESS,
                    repository.centres,
                    null
                )
            )
        } catch (e: Exception) {
            collector.emit(
                Resource(
                    Resource.Status.ERROR,
                    null,
                    e.message
                )
            )
        }
    }
}
