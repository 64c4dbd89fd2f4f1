/*
 * A function object over DnsLogEntry that puts the entry's hostname on the clipboard and confirms
 * it with a short toast naming it.
 */
package debuglog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.example.adblocker.logger.DnsLogEntry
import com.example.adblocker.ui.DebugLogActivity

/**
 * Copies the hostname of a DNS log entry to the clipboard and confirms it with a toast.
 */
class EntryClickHandler(private val activity: DebugLogActivity) :
	(DnsLogEntry) -> Unit {
	override fun invoke(entry: DnsLogEntry) {
		val hostname = entry.hostname
		// The activity serves as the Context for both the clipboard service lookup and the toast.
		val context: Context = activity
		// For CLIPBOARD_SERVICE, Android returns a ClipboardManager, and setPrimaryClip replaces
		// whatever the clipboard held before.
		val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		// "DNS Domain" is only the clip's label. The pasted content is the bare hostname as plain
		// text.
		clipboard.setPrimaryClip(ClipData.newPlainText("DNS Domain", hostname))
		Toast.makeText(context, "Copied $hostname to clipboard", Toast.LENGTH_SHORT).show()
	}
}
