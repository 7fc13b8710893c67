/*
 * Present Option holding value, which may be null when T is nullable.
 */
package com.zalvilor.commonlibrary

class Some<T>(val value: T) : Option<T>()
