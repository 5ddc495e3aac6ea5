package o

import java.util.NoSuchElementException

/**
 * The envelopes the log holds: immutable chunks, shared by every list derived from them.
 * The chunking keeps a head-drop to a reference jump: the log drains only from the front.
 */
class ON<T> private constructor(private val items: Array<Array<Any?>>, val size: Int) {
    val isEmpty: Boolean
        get() = size == 0

    fun first(): OQ<T> {
        if (size == 0) throw NoSuchElementException("No retained entries")
        return items[0][0] as OQ<T>
    }

    fun get(index: Int): OQ<T> {
        if (index !in 0..<size) throw IndexOutOfBoundsException("Index $index out of bounds for size $size")
        val headSize = items[0].size
        if (index < headSize) return items[0][index] as OQ<T>
        val offset = index - headSize
        // Every chunk after the head holds 64 entries, except possibly the last. For example, with
        // headSize 10, index 80 gives offset 70, which is chunk 2, slot 6.
        return items[1 + (offset ushr CHUNK_SHIFT)][offset and CHUNK_MASK] as OQ<T>
    }

    /** Number of leading entries whose aX() is at or below [value]. */
    fun countAtOrBefore(value: Long): Int {
        // Binary search; `high` tracks the next entry with a sequence above `value`.
        var low = 0
        var high = size
        while (low < high) {
            val middle = (low + high) ushr 1
            // This search is correct only while aX() never decreases along the list.
            if (get(middle).aX() <= value) low = middle + 1 else high = middle
        }
        return low
    }

    /**
     * A new list with the first [count] entries dropped and [entry] appended.
     * Copy-on-write: only the chunks the two ends touch are copied; untouched inner
     * chunks are shared with the previous list.
     */
    fun dropAndAppend(entry: OQ<out T>, count: Int): ON<T> {
        require(count in 0..size) { "Cannot drop $count entries from size $size" }
        val remaining = size - count + 1
        // Dropping everything discards all old chunks, and the entry starts a fresh one.
        if (count == size) return ON(arrayOf(arrayOf<Any?>(entry)), 1)

        val headSize = items[0].size
        val dropHead: Int
        val dropOffset: Int
        if (count < headSize) {
            dropHead = 0
            dropOffset = count
        } else {
            // This uses the same arithmetic as get to find the first surviving chunk and the
            // offset within it.
            dropHead = 1 + ((count - headSize) ushr CHUNK_SHIFT)
            dropOffset = (count - headSize) and CHUNK_MASK
        }
        val lastChunk = items.size - 1

        if (dropHead == lastChunk) {
            // The drop lands in the last chunk: only its survivors and the entry remain.
            val survivors = items[dropHead]
            val survivorCount = survivors.size - dropOffset
            // survivorCount reaches 64 only when the chunk is full and nothing was dropped from it, so it
            // is shared as it is.
            return if (survivorCount < CHUNK_CAPACITY) {
                val rebuilt = arrayOfNulls<Any>(survivorCount + 1)
                System.arraycopy(survivors, dropOffset, rebuilt, 0, survivorCount)
                rebuilt[survivorCount] = entry
                ON(arrayOf(rebuilt), remaining)
            } else {
                ON(arrayOf(survivors, arrayOf<Any?>(entry)), remaining)
            }
        }

        val middleCount = lastChunk - dropHead + 1  // refs to dropHead..lastChunk, inclusive
        val tail = items[lastChunk]
        // Only the last chunk may be partial, and a full chunk is never grown past 64.
        val tailFits = tail.size != CHUNK_CAPACITY
        val newChunksNeeded = if (tailFits) middleCount else middleCount + 1
        val newChunks = arrayOfNulls<Array<Any?>>(newChunksNeeded)

        val head = items[dropHead]
        // A zero offset shares the head chunk; otherwise only its survivors are copied.
        newChunks[0] = if (dropOffset == 0) head else head.copyOfRange(dropOffset, head.size)

        val interior = middleCount - 2  // chunks strictly between dropHead and lastChunk
        if (interior > 0) System.arraycopy(items, dropHead + 1, newChunks, 1, interior)

        if (tailFits) {
            val newTail = arrayOfNulls<Any>(tail.size + 1)
            System.arraycopy(tail, 0, newTail, 0, tail.size)
            newTail[tail.size] = entry
            newChunks[middleCount - 1] = newTail
        } else {
            // The old tail is full: keep it as one untouched reference, entry heads a new one.
            newChunks[middleCount - 1] = tail
            newChunks[middleCount] = arrayOf<Any?>(entry)
        }
        @Suppress("UNCHECKED_CAST")
        return ON(newChunks as Array<Array<Any?>>, remaining)
    }

    companion object {
        /**
         * The shift and the mask must stay consistent with the 64-entry capacity.
         */
        private const val CHUNK_SHIFT = 6
        private const val CHUNK_MASK = 0x3f
        private const val CHUNK_CAPACITY = 64

        @Suppress("UNCHECKED_CAST")
        fun <T> empty(): ON<T> = EMPTY as ON<T>

        /**
         * One instance serves every T, since it holds no entries.
         */
        private val EMPTY = ON<Any>(emptyArray<Array<Any?>>(), 0)
    }
}
