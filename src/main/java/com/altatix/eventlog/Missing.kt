package com.altatix.eventlog

/** The half-open range of entries that were lost. */
data class Missing(
    val from: Long,
    val to: Long,
    val cleared: Boolean,
) {
    init {
        // An empty or reversed range throws, so count is always at least one.
        require(from < to) { "A missing range must be non-empty: $from..<$to" }
    }

    val count: Long
        get() = to - from
}
