package com.valdetor.lib.server

/**
 * Holds a single port number; no range is checked.
 */
data class Test(
    val port: Int
)
