/*
 * Tests ON against a plain ArrayList model, where each step drops entries from the front, appends
 * one and compares sequences by position. Other tests cover positional reads, errors on an empty
 * list, and countAtOrBefore on evenly spaced sequences.
 */
package o

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ONTest {
    private fun sequences(list: ON<String>) = (0..<list.size).map { list.get(it).aX() }

    @Test
    fun `appends and drains keep the entries in order`() {
        var list = ON.empty<String>()
        val expected = ArrayList<Long>()
        var next = 0L
        // Drops count entries from the model's front, appends the new sequence, and requires the
        // log to read back exactly the model.
        fun step(count: Int) {
            list = list.dropAndAppend(OQ(next, "e$next"), count)
            repeat(count) { expected.removeAt(0) }
            expected.add(next++)
            assertEquals(expected, sequences(list))
        }
        repeat(200) { step(0) }
        val before = list
        val beforeSequences = sequences(before)
        // Inside the head chunk, across a chunk boundary, into the last chunk, then everything.
        for (count in listOf(0, 3, 70)) step(count)
        step(list.size - 1)
        step(list.size)
        // The earlier snapshot still reads its old sequences, so dropAndAppend leaves the list it
        // is called on unchanged.
        assertEquals(beforeSequences, sequences(before))
        // A drop count must lie in 0 through size.
        assertThrows<IllegalArgumentException> { list.dropAndAppend(OQ(next, "x"), -1) }
        assertThrows<IllegalArgumentException> { list.dropAndAppend(OQ(next, "x"), list.size + 1) }
    }

    @Test
    fun `reads by position`() {
        val list = ON.empty<String>().dropAndAppend(OQ(5, "a"), 0).dropAndAppend(OQ(6, "b"), 0)
        assertEquals("a", list.first().value)
        assertEquals(6L, list.get(1).aX())
        assertThrows<IndexOutOfBoundsException> { list.get(-1) }
        assertThrows<IndexOutOfBoundsException> { list.get(list.size) }
        assertTrue(ON.empty<String>().isEmpty)
        assertThrows<NoSuchElementException> { ON.empty<String>().first() }
    }

    @Test
    fun `counts the entries at or before a sequence`() {
        var list = ON.empty<String>()
        for (i in 0..<150) list = list.dropAndAppend(OQ(10L + 2 * i, "e$i"), 0)
        assertEquals(0, list.countAtOrBefore(9))
        // Sequences run 10, 12, 14, 16, and only 10, 12 and 14 are at most 15, giving 3.
        assertEquals(3, list.countAtOrBefore(15))
        assertEquals(150, list.countAtOrBefore(10L + 2 * 149))
        // Index 64 opens the second chunk.
        assertEquals(65, list.countAtOrBefore(10L + 2 * 64))
    }
}
