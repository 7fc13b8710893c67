/*
 * Purchase button event that inherits the PurchaseEvent setters and the ins_time added on send.
 */
package com.free.vpn.proxy.shortcut.event

class ClickIapMonthly1Off10AfEvent: PurchaseEvent("click_btn_iap_monthly_1_off10_af") {
}
