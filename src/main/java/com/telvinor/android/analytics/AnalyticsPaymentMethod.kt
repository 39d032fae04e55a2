/*
 * Lists the payment methods analytics can report, each paired with the label sent as its value.
 * NOT_SELECTED ("none") is the AnalyticsParams default, which isInitialized treats as no choice.
 */
package com.telvinor.android.analytics

enum class AnalyticsPaymentMethod(val value: String) {
    CASH("Cash"),
    PIN_AT_HOME("Pin at door"),
    IDEAL("iDEAL"),
    CREDIT_CARD_AT_DOOR("Credit card at door"),
    CREDIT_CARD("Credit card"),
    VOUCHER("Voucher"),
    KLARNA("Sofortüberweisung"),
    MISTER_CASH("Mister Cash"),
    PAYPAL("PayPal"),
    BANCONTACT("Bancontact (pin aan huis BE)"),
    GOOGLE_PAY("Google Pay"),
    PAY_U("PayU"),
    TAKEAWAY_PAY("Takeaway Pay"),
    POSTFINANCE("PostFinance"),
    CHEQUE("Cheque"),
    MEAL_VOUCHER("Meal Voucher"),
    NOT_SELECTED("none")
}
