package com.common.util.collection

/**
 * A copy of the elements as they are now, to iterate while the collection may change.
 */
fun <T> Iterable<T>.snapshot(): List<T> = toList()
