/*
 * Holds a message's integer type and level along with its title and content text.
 */
package com.free.vpn.proxy.shortcut.model

class MessageItem(val type: Int, val title: String, val content: String, val level: Int)
