/*
 * Background job that sets the showReviewMotivator preference to false and then returns success;
 * it posts nothing and schedules no further work.
 */
package uk.syroza.cancellations.data.di.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import preferences.AppPreferences

class HideMotivatorReviewBannerWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val preferencesManager: AppPreferences
) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        preferencesManager.showReviewMotivator.setValue(false)
        return Result.success()
    }
}
