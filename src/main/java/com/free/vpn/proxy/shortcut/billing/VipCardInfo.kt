/*
 * Derives the fields of a VIP card from a Google Play purchase: a card number built from the
 * digits of the order ID, and an expiry date. getExpireDate adds a period, chosen by the product
 * ID, to the purchase time, and formatExpireDate renders that date as month plus two-digit year.
 * The helpers are static, and they never fill the two stored properties.
 */
package com.free.vpn.proxy.shortcut.billing

import com.zalvilor.android.googleplay.util.Purchase
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class VipCardInfo(private val cardId: String? = null, private val validDate: String? = null) {

    companion object {
        fun buildCardId(purchase: Purchase): String {
            val sb = StringBuilder()
            val orderId = purchase.orderId.trim()
            orderId.forEach { charAt ->
                if (charAt.isDigit()) {
                    sb.append(charAt)
                }
            }
            // Keeps at most the first 16 digits. For example, an order ID holding 17 digits loses
            // the last one, and an ID with no digits gives an empty string.
            return sb.substring(0, if (sb.length > 16) 16 else sb.length)
        }

        fun formatExpireDate(purchase: Purchase): String {
            val expireDate = getExpireDate(purchase)
            // The pattern "MMyy" gives four digits, such as "03" for March followed by the year's
            // last two digits. Locale.US keeps those digits in ASCII.
            val dateFormat = SimpleDateFormat("MMyy", Locale.US)
            return dateFormat.format(expireDate)
        }

        fun getExpireDate(purchase: Purchase): Date {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = purchase.purchaseTime
            // Any product ID not listed here, including an empty one, gets one day. Calendar
            // clamps month arithmetic, so adding one month to January 31 lands on the last day of
            // February.
            when (purchase.sku) {
                "weeklyvip" -> {
                    calendar.add(Calendar.DAY_OF_YEAR, 7)
                }
                "monthlyvip" -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                "threemonthlyvip" -> {
                    calendar.add(Calendar.MONTH, 3)
                }
                "sixmonthlyvip" -> {
                    calendar.add(Calendar.MONTH, 6)
                }
                "yearlyvip" -> {
                    calendar.add(Calendar.YEAR, 1)
                }
                "3daysfreetrail" -> {
                    calendar.add(Calendar.DAY_OF_YEAR, 3)
                }
                "anylink_premium_1_month" -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                "anylink_premium_6_months" -> {
                    calendar.add(Calendar.MONTH, 6)
                }
                "anylink_premium_12_months" -> {
                    calendar.add(Calendar.MONTH, 12)
                }
                else -> calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
            return calendar.time
        }
    }
}
