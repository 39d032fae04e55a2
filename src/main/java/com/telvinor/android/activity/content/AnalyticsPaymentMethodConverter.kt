/*
 * Maps numeric payment method ids to analytics payment method values. The ids are not contiguous,
 * and any id that is not listed reports as NOT_SELECTED.
 */
package com.telvinor.android.activity.content

import com.telvinor.android.analytics.AnalyticsPaymentMethod
import com.telvinor.android.analytics.AnalyticsPaymentMethod.*

class AnalyticsPaymentMethodConverter {

    // For example, 30 gives GOOGLE_PAY, while 1 or 5 fall through to NOT_SELECTED.
    fun convert(paymentMethod: Int): AnalyticsPaymentMethod =
            when (paymentMethod) {
                0 -> CASH
                2 -> PIN_AT_HOME
                3 -> IDEAL
                4 -> CREDIT_CARD_AT_DOOR
                6 -> CREDIT_CARD
                9 -> MEAL_VOUCHER
                13 -> VOUCHER
                15 -> KLARNA
                16 -> MISTER_CASH
                17 -> CHEQUE
                18 -> PAYPAL
                20 -> BANCONTACT
                26 -> POSTFINANCE
                30 -> GOOGLE_PAY
                31 -> PAY_U
                34 -> TAKEAWAY_PAY
                else -> NOT_SELECTED
            }
}
