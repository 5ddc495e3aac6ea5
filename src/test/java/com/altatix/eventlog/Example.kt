package com.altatix.eventlog

import o.ON
import o.OQ

/** Appends a few envelopes, drains the front, and reads what the log keeps. */
fun main() {
    var log = ON.empty<String>()
    for ((i, text) in listOf("boot", "login", "click", "logout", "halt").withIndex()) {
        log = log.dropAndAppend(OQ(100L + i, text), 0)
    }
    // Drain the two oldest while appending the next.
    log = log.dropAndAppend(OQ(105, "reboot"), 2)
    println("size: ${log.size}")
    println("first: ${log.first().aX()} ${log.first().value}")
    println("get(2): ${log.get(2).aX()} ${log.get(2).value}")
    println("countAtOrBefore(103): ${log.countAtOrBefore(103)}")

    val limits = LogLimits(maxBytes = 1024, maxEntries = 4)
    val missing = Missing(100, 102, cleared = false)
    val page = LogPage((0..<log.size).map { log.get(it) }, next = 106, end = 106, missing = missing)
    println("limits: $limits")
    println("page isEmpty: ${page.isEmpty}, missing count: ${missing.count}")
}
