/*
 * Runs a full blocklist update with the view model's repository on the IO dispatcher, keeping that
 * work off the caller's dispatcher; run resumes on the caller's context once updateAll returns.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateBlocklistsJob(private val viewModel: RulesViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
	suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val repository = viewModel.blocklistRepository
        withContext(Dispatchers.IO) {
            app.blocklist.BlocklistUpdateWork(repository).updateAll()
        }
    }
}
