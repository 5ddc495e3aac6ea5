/*
 * Holds the byte and entry caps on retained history, rejecting any cap at or below zero.
 */
package com.altatix.eventlog

/** The retained-history bounds. */
data class LogLimits(val maxBytes: Long, val maxEntries: Int = Int.MAX_VALUE) {
    init {
        require(maxBytes > 0 && maxEntries > 0) { "A log holds at least one entry" }
    }
}
