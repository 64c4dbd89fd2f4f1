/*
 * A WorkManager worker that runs BlocklistUpdateWork over the shared BlocklistRepository instance.
 */
package com.example.adblocker.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.blocklist.BlocklistRepository
import app.blocklist.BlocklistUpdateWork

/** The daily `blocklist_update` work: refreshes the downloaded hosts lists. */
class BlocklistUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val merged = BlocklistUpdateWork(BlocklistRepository.getInstance(applicationContext)).updateAll()
        // A positive count from updateAll means success, while zero or less asks WorkManager to
        // retry the work later under its backoff policy.
        return if (merged > 0) Result.success() else Result.retry()
    }
}
