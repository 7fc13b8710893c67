/*
 * Purchase button event that inherits the PurchaseEvent setters and the ins_time added on send.
 */
package com.free.vpn.proxy.shortcut.event

class ClickIapMonthly6Event: PurchaseEvent("click_btn_iap_monthly_6") {
}
