/*
 * Gives WorkManager its workers from a map of providers keyed by worker class name.
 */
package workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * WorkManager's factory: builds each worker through the assisted factory keyed by its class name;
 * any other class is left to WorkManager's default.
 */
class AppWorkerFactory(private val factories: Map<String, Provider<Any>>) : WorkerFactory() {
    /**
     * A class name missing from the map returns null, and WorkManager then falls back to its
     * default factory. A provider whose object is not an AssistedWorkerFactory throws
     * ClassCastException at the cast.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        (factories[workerClassName]?.get() as AssistedWorkerFactory?)?.create(appContext, workerParameters)
}
