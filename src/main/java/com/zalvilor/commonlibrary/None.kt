/*
 * Empty Option; because Option's parameter is out, Nothing lets it stand in for Option of any
 * type.
 */
package com.zalvilor.commonlibrary

object None : Option<Nothing>()
