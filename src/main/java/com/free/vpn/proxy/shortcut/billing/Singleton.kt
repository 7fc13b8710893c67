/*
 * Declares an empty object named Singleton that holds no members.
 */
package com.free.vpn.proxy.shortcut.billing

object Singleton
