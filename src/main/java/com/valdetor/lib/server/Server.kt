/*
 * Immutable server record whose four fields, numbers included, are all strings.
 */
package com.valdetor.lib.server

data class Server(
    val load: String, val ip: String, val port: String, val proto: String
)
