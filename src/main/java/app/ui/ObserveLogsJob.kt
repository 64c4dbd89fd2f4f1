/*
 * While the log screen is at least started, turns each entry list the connection logger publishes
 * into screen state: a reversed copy on the activity, total, blocked and allowed counts, and the
 * app filter choices, then has the activity apply its filters.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.adblocker.logger.ConnectionLogger
import com.example.adblocker.ui.DebugLogActivity
import com.google.android.material.chip.Chip
import kotlinx.coroutines.flow.collectLatest

class ObserveLogsJob(private val activity: DebugLogActivity, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
	suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Collection restarts each time the activity reaches STARTED and is cancelled when it
        // falls below that state.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ConnectionLogger.getInstance(activity).logsFlow.collectLatest { entries ->
                // The activity keeps the log in reverse order
                activity.entries = entries.asReversed()
                val total = entries.size
                val blocked = entries.count { it.isBlocked }
                // Allowed is derived rather than counted, so 10 entries with 3 blocked give 7
                // allowed.
                val allowed = total - blocked
                activity.binding.totalText.text = "$total Total"
                activity.binding.blockedText.text = "$blocked Blocked"
                activity.binding.allowedText.text = "$allowed Allowed"
                (activity.binding.allChip as Chip).text = "All ($total)"
                (activity.binding.blockedChip as Chip).text = "Blocked ($blocked)"
                (activity.binding.allowedChip as Chip).text = "Allowed ($allowed)"
                // The linked set keeps insertion order: All Apps first, then trimmed non-blank
                // labels sorted, then Unknown last only if some entry's raw label is exactly
                // Unknown.
                val appNames = linkedSetOf("All Apps").apply {
                    addAll(entries.map { it.appLabel.trim() }
                        .filter { it.isNotBlank() && it != "Unknown" }
                        .distinct()
                        .sorted())
                    if (entries.any { it.appLabel == "Unknown" }) add("Unknown")
                }.toList()
                val adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, appNames)
                (activity.binding.appFilterView as AutoCompleteTextView).setAdapter(adapter)
                // A previously chosen app that no longer appears in the new list falls back to All
                // Apps before the text is shown.
                if (activity.appFilter !in appNames) activity.appFilter = "All Apps"
                (activity.binding.appFilterView as AutoCompleteTextView).setText(activity.appFilter, false)
                activity.applyFilters()
            }
        }
    }
}
