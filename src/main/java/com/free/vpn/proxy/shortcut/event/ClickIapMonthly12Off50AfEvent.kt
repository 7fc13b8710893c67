/*
 * Purchase button event that inherits the PurchaseEvent setters and the ins_time added on send.
 */
package com.free.vpn.proxy.shortcut.event

class ClickIapMonthly12Off50AfEvent :PurchaseEvent("click_btn_iap_monthly_12_off50_af")
