package com.telvinor.android.repositories.payment

import java.io.Serializable
import java.math.BigDecimal

/**
 * Serializable value holder; the companion holds the numeric payment codes and their analytics
 * names.
 */
class PaymentMethod : Serializable {
    /**
     * Held as text, unlike the Int codes in the companion.
     */
    var id: String? = null

    var fixedCosts: BigDecimal? = null

    var percentageCosts: BigDecimal? = null

    companion object {
        /**
         * Changing this breaks reading back instances serialized with the current value.
         */
        private const val serialVersionUID = -4136451535640230517L

        /**
         * Valid values for PaymentMethod id.
         */
        const val INVALID_PAYMENT_METHOD = -1

        /**
         * Codes are not contiguous; for example 1, 5 and 7 have no constant.
         */
        const val PAYMENT_CASH = 0

        /**
         * Indicates that you will pay with pin to the courier when it arrives.
         */
        const val PAYMENT_PIN_HOME = 2

        const val PAYMENT_IDEAL = 3

        /**
         * Indicates that you will pay by credit card to the courier when it arrives.
         */
        const val PAYMENT_CC_HOME = 4

        const val PAYMENT_CREDITCARD = 6

        /**
         * Meal voucher.
         */
        const val PAYMENT_MEAL_VOUCHER = 9

        const val PAYMENT_VOUCHER = 13

        const val PAYMENT_KLARNA = 15

        const val PAYMENT_MRCASH = 16

        const val PAYMENT_CHEQUE = 17

        /**
         * PayPal.
         */
        const val PAYMENT_PAYPAL = 18

        /**
         * Indicates that you will pay with Bancontact to the courier when it arrives.
         */
        const val PAYMENT_BC_HOME = 20

        const val PAYMENT_GOOGLE_PAY = 30

        const val PAYMENT_PAYU = 31

        const val PAYMENT_POST_FINANCE = 26

        /**
         * Takeaway Pay.
         */
        const val PAYMENT_TAKEAWAY_PAY = 34

        /**
         * Every valid code except INVALID_PAYMENT_METHOD, not in numeric order.
         */
        val PAYMENT_METHODS =
                listOf(
                        PAYMENT_CASH,
                        PAYMENT_PIN_HOME,
                        PAYMENT_IDEAL,
                        PAYMENT_CC_HOME,
                        PAYMENT_CREDITCARD,
                        PAYMENT_VOUCHER,
                        PAYMENT_KLARNA,
                        PAYMENT_MRCASH,
                        PAYMENT_PAYPAL,
                        PAYMENT_BC_HOME,
                        PAYMENT_POST_FINANCE,
                        PAYMENT_GOOGLE_PAY,
                        PAYMENT_PAYU,
                        PAYMENT_TAKEAWAY_PAY,
                        PAYMENT_CHEQUE,
                        PAYMENT_MEAL_VOUCHER)

        /**
         * Returns the Tag Manager name of a Payment Method.
         *
         * @param id the payment id
         * @return a triple of strings: the first is the screen name, the second is the category
         * name, the third is the Tag Manager name
         */
        fun getName(id: Int) =
                when (id) {
                    // Every code in PAYMENT_METHODS has a branch; any other id, including
                    // INVALID_PAYMENT_METHOD, gets menu/header/distance_unknown.
                    PAYMENT_CASH -> Triple("checkout", "payment", "cash")
                    PAYMENT_IDEAL -> Triple("checkout", "payment", "ideal")
                    PAYMENT_CC_HOME -> Triple("checkout", "payment", "mobile_creditcard")
                    PAYMENT_CREDITCARD -> Triple("checkout", "payment", "creditcard")
                    PAYMENT_BC_HOME -> Triple("checkout", "payment", "mobile_bancontact")
                    PAYMENT_MRCASH -> Triple("checkout", "payment", "mrcash")
                    PAYMENT_PAYPAL -> Triple("checkout", "payment", "paypal")
                    PAYMENT_PIN_HOME -> Triple("checkout", "payment", "mobile_pin")
                    // The Google Pay code is reported under the "android_pay" name.
                    PAYMENT_GOOGLE_PAY -> Triple("checkout", "payment", "android_pay")
                    PAYMENT_PAYU -> Triple("checkout", "payment", "payu")
                    // The Klarna code is reported under the "sofort" name.
                    PAYMENT_KLARNA -> Triple("checkout", "payment", "sofort")
                    PAYMENT_MEAL_VOUCHER -> Triple("checkout", "payment", "mealvoucher")
                    PAYMENT_VOUCHER -> Triple("checkout", "payment", "voucher")
                    PAYMENT_CHEQUE -> Triple("checkout", "payment", "cheque")
                    PAYMENT_POST_FINANCE -> Triple("checkout", "payment", "post_finance")
                    PAYMENT_TAKEAWAY_PAY -> Triple("checkout", "payment", "takeaway_pay")
                    else -> Triple("menu", "header", "distance_unknown")
                }
    }
}
