/*
 * Plain JVM tests with no Robolectric: ByteFormatter's unit and precision thresholds, and the
 * round trip of DnsLogEntry through its CSV line.
 */
package com.example.adblocker

import com.example.adblocker.logger.DnsLogEntry
import com.example.adblocker.ui.DebugLogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FormatTest {
    @Test
    fun byteSizesSwitchUnitsAndPrecisionAtTheirBounds() {
        val format = DebugLogActivity.ByteFormatter::format
        // Negative sizes show as 0 B, and under 1024 stays in bytes. 102297/1024 ≈ 99.9 keeps one
        // decimal, while from 100 of a unit on, whole numbers are shown. Gigabytes take two
        // decimals.
        assertEquals(listOf("0 B", "0 B", "1023 B", "1.0 KB", "99.9 KB", "100 KB", "1.0 MB", "200 MB", "1.00 GB"),
            listOf(-5L, 0L, 1023L, 1024L, 102_297L, 102_400L, 1_048_576L, 209_715_200L, 1_073_741_824L).map(format))
    }

    @Test
    fun csvRowsKeepCommasInRulesAndLabels() {
        val entry = DnsLogEntry.create(3, "ads.example.com", true, "custom:a,b", "My, App", "org.app", 40, 90)
        val back = DnsLogEntry.fromCsvLine(entry.toCsvLine())!!
        assertEquals("custom:a,b", back.matchedRule)
        // The rule keeps its comma, but the label's comma comes back as a space. Rows with too few
        // fields or a non-numeric first field parse to null.
        assertEquals("My  App", back.appLabel)
        assertEquals(90L, back.bytesReceived)
        assertEquals(true, back.isBlocked)
        assertNull(DnsLogEntry.fromCsvLine("not,a,row"))
        assertNull(DnsLogEntry.fromCsvLine("x,12:00,host,BLOCKED"))
    }
}
