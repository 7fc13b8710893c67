/*
 * Immutable record pairing a country code with an ASN code.
 */
package com.valdetor.lib.server

data class Info(
    val country_code: String,
    val asn_code: String
)
