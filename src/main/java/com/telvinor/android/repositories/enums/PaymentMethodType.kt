/*
 * Maps integer payment codes to payment methods. The codes are sparse and not listed in numeric
 * order, so lookup searches by id rather than by position.
 */
package com.telvinor.android.repositories.enums

enum class PaymentMethodType constructor(var id: Int) {
    CASH(0),
    PIN_HOME(2),
    IDEAL(3),
    CREDIT_CARD_HOME(4),
    CREDIT_CARD(6),
    VOUCHER(13),
    KLARNA(15),
    MR_CASH(16),
    PAYPAL(18),
    BANCONTACT_HOME(20),
    POST_FINANCE(26),
    GOOGLE_PAY(30),
    PAY_U(31),
    CHEQUE(17),
    MEAL_VOUCHER(9),
    UNSUPPORTED(-1);

    private fun compare(id: Int): Boolean {
        return this.id == id
    }

    companion object {

        @JvmStatic
        fun getValue(id: Int): PaymentMethodType {
            // An unrecognized code such as 5 prints a notice and yields UNSUPPORTED, the same
            // result as passing -1.
            return values().find { it.compare(id) } ?: run {
                println("Value not found, use default")
                UNSUPPORTED
            }
        }
    }
}
