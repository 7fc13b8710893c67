/*
 * Declares an empty class with no members, state or behavior.
 */
package com.free.vpn.proxy.shortcut.stubs

class PlaceholderTwo
