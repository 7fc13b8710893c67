package com.zalvilor.commonlibrary.util

/**
 * Top-level forms of [Logger]'s methods; each returns what the logger returns.
 */
fun logDebug(message: String) = Logger.logDebug(message)

fun logDebugWithTag(tag: String, message: String) = Logger.logDebugWithTag(tag, message)

fun logWarnWithTag(tag: String, message: String) = Logger.logWarnWithTag(tag, message)
