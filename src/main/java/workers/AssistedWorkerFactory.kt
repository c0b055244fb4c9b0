/*
 * Builds one worker type from WorkManager's context and parameters; AppWorkerFactory picks it by
 * the worker's class name.
 */
package workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Builds one worker class with its injected dependencies.
 */
interface AssistedWorkerFactory {
    fun create(context: Context, params: WorkerParameters): ListenableWorker
}
