package o

/** One entry the log holds, with the sequence number it was appended under. */
class OQ<T>(private val sequence: Long, val value: T) {
    fun aX(): Long = sequence
}
