/*
 * Drives DebugLogActivity against entries written through ConnectionLogger: newest-first order,
 * counts on the chips, blocked, allowed, app and search filters, the empty state, tap-to-copy,
 * back, CSV export through a share chooser, and clearing after confirmation. The list updates
 * asynchronously, so each step waits on the adapter's count. hosts() forces a layout so that row
 * views exist to read.
 */
package com.example.adblocker

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.adblocker.logger.ConnectionLogger
import com.example.adblocker.ui.DebugLogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DebugLogTest : AppTest() {
    /**
     * A getter rather than a cached value, because AppTest clears the logger singleton after each
     * test.
     */
    private val logger get() = ConnectionLogger.getInstance(app)

    private fun open(): DebugLogActivity = Robolectric.buildActivity(DebugLogActivity::class.java).setup().get()

    /**
     * RecyclerView creates view holders only during layout. A 480-wide measure and a 4000-tall
     * layout leave room for every row, so each position has a holder to read.
     */
    private fun hosts(activity: DebugLogActivity): List<String> {
        val list = activity.binding.logList
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 480, 4000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_hostname).text.toString()
        }
    }

    /**
     * Three entries: one blocked with a rule and two allowed. Browser appears twice, so the app
     * menu lists All Apps, Browser and Reader.
     */
    private fun fill() {
        logger.log("ads.example.com", true, "ad-network:ads.example.com", "Browser", "org.browser")
        logger.log("news.example.org", false, null, "Reader", "org.reader")
        logger.log("cdn.example.net", false, null, "Browser", "org.browser")
    }

    @Test
    fun listsNewestFirstWithCountsAndFilters() {
        fill()
        val activity = open()
        waitUntil { activity.adapter.itemCount == 3 }
        // The entry logged last is shown first.
        assertEquals(listOf("cdn.example.net", "news.example.org", "ads.example.com"), hosts(activity))
        // The total counts every entry, and the chips split it into 1 blocked and 2 allowed.
        assertEquals("3 Total", activity.binding.totalText.text.toString())
        assertEquals("Blocked (1)", activity.binding.blockedChip.text.toString())
        assertEquals("Allowed (2)", activity.binding.allowedChip.text.toString())

        activity.binding.blockedChip.performClick()
        waitUntil { activity.adapter.itemCount == 1 }
        assertEquals(listOf("ads.example.com"), hosts(activity))
        activity.binding.allowedChip.performClick()
        waitUntil { activity.adapter.itemCount == 2 }
        activity.binding.allChip.performClick()
        waitUntil { activity.adapter.itemCount == 3 }

        // Picks from the app menu ("All Apps", "Browser", "Reader") as its drop-down would.
        val apps = activity.binding.appFilterView
        val menu = android.widget.ListView(activity).apply { adapter = apps.adapter }
        // Position 2 is Reader, which has only one entry.
        apps.onItemClickListener.onItemClick(menu, null, 2, 2)
        waitUntil { activity.adapter.itemCount == 1 }
        assertEquals(listOf("news.example.org"), hosts(activity))
        // Position 0 clears the app filter. The search below matches the rule text regardless of
        // case, not just the host.
        apps.onItemClickListener.onItemClick(menu, null, 0, 0)
        activity.binding.searchInput.setText("AD-NETWORK")
        waitUntil { activity.adapter.itemCount == 1 }
        assertEquals(listOf("ads.example.com"), hosts(activity))
        activity.binding.searchInput.setText("nothing-matches")
        // With no match, the empty state replaces the list instead of showing an empty list.
        waitUntil { activity.binding.emptyState.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.logList.visibility)
    }

    @Test
    fun tapCopiesTheHostAndBackCloses() {
        fill()
        val activity = open()
        waitUntil { activity.adapter.itemCount == 3 }
        // Called only for its layout, so the holder at position 1, the second-newest entry,
        // exists.
        hosts(activity)
        activity.binding.logList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("news.example.org", clipboard.primaryClip!!.getItemAt(0).text.toString())
        activity.binding.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refreshExportAndClear() {
        val activity = open()
        // Sharing with nothing logged gives a toast instead of a chooser.
        activity.binding.shareButton.performClick()
        assertEquals("No DNS queries recorded yet to export", ShadowToast.getTextOfLatestToast())

        fill()
        // Refresh reloads the entries before performClick returns, so no wait is needed.
        activity.binding.refreshButton.performClick()
        assertEquals(3, activity.entries.size)
        val file = logger.getLogFile()
        // The file is written in the background; 4 lines are a header plus the three rows.
        waitUntil { file.readLines().size == 4 }
        activity.binding.shareButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/csv", share.type)
        // The CSV goes out as a content URI, wrapped in an ACTION_CHOOSER intent.
        assertEquals("content", share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)

        activity.binding.clearButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Nothing is cleared while the confirmation dialog is still open.
        assertEquals(3, logger.logsFlow.value.size)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { logger.logsFlow.value.isEmpty() }
        // Clearing keeps the header line in the file.
        waitUntil { file.readLines().size == 1 }
        waitUntil { activity.adapter.itemCount == 0 }
        // Clearing leaves the screen open.
        assertFalse(activity.isFinishing)
    }
}
