package com.altatix.eventlog

/** A point-in-time snapshot of the log's bounds. */
data class LogStats(
    /** The oldest retained sequence. */
    val start: Long,
    /** The sequence the next append receives. */
    val end: Long,
    val entries: Int,
    /** The total bytes retained. */
    val bytes: Long,
    val evicted: Long,
    val cleared: Long,
    val closed: Boolean,
)
