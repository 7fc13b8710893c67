/*
 * Purchase button event that inherits the PurchaseEvent setters and the ins_time added on send.
 */
package com.free.vpn.proxy.shortcut.event

class ClickIapMonthly12AfEvent :PurchaseEvent("click_btn_iap_monthly_12_af")
