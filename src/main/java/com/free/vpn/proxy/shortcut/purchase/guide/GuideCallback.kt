/*
 * Single-method callback that GuideStrategy.tryShowGuide fires when it decides the guide is shown;
 * being a fun interface, it accepts a lambda.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

fun interface GuideCallback{
    fun onGuideShown()
}
