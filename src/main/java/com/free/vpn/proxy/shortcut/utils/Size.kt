/*
 * Holds a mutable float width and height, both starting at 0, and prints both in toString.
 */
package com.free.vpn.proxy.shortcut.utils

class Size {
    var width = 0f
    var height = 0f
    override fun toString(): String{
        return "Size(width=$width, height=$height)"
    }
}
