/*
 * Purchase button event that inherits the PurchaseEvent setters and the ins_time added on send.
 */
package com.free.vpn.proxy.shortcut.event

class ClickIapMonthly6AfEvent :PurchaseEvent("click_btn_iap_monthly_6_af")
