/*
 * Turns a list of (payment method id, label) pairs into (drawable resource, label) pairs for
 * display, keeping the input order and the labels unchanged. The config repository is consulted
 * only to choose between two credit card icons.
 */
package com.telvinor.android.activity.payments

import android.util.Pair
import com.telvinor.android.R
import com.telvinor.android.repositories.config.ConfigRepository

class GeneratePaymentMethodList {
    /**
     * Builds a new list with one entry per input, so an empty input gives an empty list. For
     * example (6, "Card") becomes (R.drawable.payment_creditcard_pl, "Card") when
     * countryMatches("180") is true, and (R.drawable.ic_payment_credit_card, "Card") otherwise.
     */
    fun from(configRepository: ConfigRepository, paymentMethods: ArrayList<Pair<Int, String>>): List<Pair<Int, String>> {
        val paymentMethodList: MutableList<Pair<Int, String>> = ArrayList()
        for (item in paymentMethods) {
            // Maps the payment method id to its icon
            val icon: Int = when (item.first) {
                0 -> {
                    R.drawable.ic_payment_cash
                }
                17 -> {
                    R.drawable.ic_payment_cheque
                }
                9 -> {
                    R.drawable.ic_payment_meal_voucher
                }
                6 -> {
                    if (configRepository.countryMatches("180")) {
                        R.drawable.payment_creditcard_pl
                    } else {
                        R.drawable.ic_payment_credit_card
                    }
                }
                2 -> {
                    R.drawable.ic_payment_pin_at_home
                }
                4 -> {
                    R.drawable.ic_payment_card_at_home
                }
                20 -> {
                    R.drawable.ic_payment_bancontact_at_home
                }
                15 -> {
                    R.drawable.ic_payment_klarna
                }
                16 -> {
                    R.drawable.payment_mrcash
                }
                3 -> {
                    R.drawable.ic_payment_ideal_color
                }
                26 -> {
                    R.drawable.ic_payment_post_finance
                }
                18 -> {
                    R.drawable.ic_payment_paypal
                }
                13 -> {
                    R.drawable.ic_payment_voucher
                }
                30 -> {
                    R.drawable.ic_payment_google_pay
                }
                31 -> {
                    R.drawable.ic_payment_payu
                }
                else -> {
                    R.drawable.ic_payment_cash
                }
            }
            // The label is copied through untouched; only the first element is replaced.
            paymentMethodList.add(Pair(icon, item.second))
        }
        return paymentMethodList
    }
}
