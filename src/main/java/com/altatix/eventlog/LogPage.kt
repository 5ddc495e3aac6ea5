package com.altatix.eventlog

import o.OQ

/** A batch of envelopes plus the cursor to resume from. */
data class LogPage<T>(
    val entries: List<OQ<T>>,
    /** Sequence number to resume from. */
    val next: Long,
    /** The log's end at the time the page was built. */
    val end: Long,
    /** The range of requested entries that is no longer retained, if any. */
    val missing: Missing? = null,
    val closed: Boolean = false,
) {
    /** Nothing was delivered and nothing was reported missing. */
    val isEmpty: Boolean
        get() = entries.isEmpty() && missing == null
}
