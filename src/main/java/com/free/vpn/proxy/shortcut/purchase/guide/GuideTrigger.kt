/*
 * Empty marker type passed to GuideStrategy.isTriggerAllowed, whose default implementation returns
 * false for any trigger.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

interface GuideTrigger {

}
