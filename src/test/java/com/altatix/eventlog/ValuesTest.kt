/*
 * Checks the argument rules of the log's value types: LogLimits rejects a zero byte or entry
 * limit, Missing rejects a range whose end is not past its start, and LogPage counts as empty only
 * when it has neither entries nor a missing range.
 */
package com.altatix.eventlog

import o.OQ
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ValuesTest {
    @Test
    fun `limits allow at least one entry`() {
        LogLimits(maxBytes = 1, maxEntries = 1)
        assertThrows<IllegalArgumentException> { LogLimits(maxBytes = 0) }
        assertThrows<IllegalArgumentException> { LogLimits(maxBytes = 1, maxEntries = 0) }
    }

    @Test
    fun `a missing range is non-empty`() {
        // The range 4 to 7 counts 3, so its end is excluded.
        assertEquals(3L, Missing(4, 7, cleared = false).count)
        assertThrows<IllegalArgumentException> { Missing(4, 4, cleared = false) }
        assertThrows<IllegalArgumentException> { Missing(5, 4, cleared = false) }
    }

    @Test
    fun `a page is empty only with no entries and nothing missing`() {
        assertTrue(LogPage<String>(emptyList(), next = 0, end = 0).isEmpty)
        assertFalse(LogPage(listOf(OQ(0, "a")), next = 1, end = 1).isEmpty)
        assertFalse(LogPage<String>(emptyList(), next = 5, end = 5, missing = Missing(0, 5, cleared = true)).isEmpty)
    }
}
