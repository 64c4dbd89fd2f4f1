package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateBlocklistsJob(private val viewModel: MainViewModel) {
    suspend fun run() {
        val repository = viewModel.repository
        // Runs the update on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) {
            app.blocklist.BlocklistUpdateWork(repository).updateAll()
        }
    }
}
