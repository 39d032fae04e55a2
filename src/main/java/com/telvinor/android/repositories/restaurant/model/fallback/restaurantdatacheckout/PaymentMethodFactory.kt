/*
 * Builds a concrete payment method from a numeric id plus a fixed and a percentage transaction
 * fee. The id is resolved through PaymentMethodType.getValue. The when expression has no else
 * branch, so it must cover every enum constant, and a new type will not compile until it gets a
 * branch here. Cash, PIN, card, voucher, cheque, meal voucher and Bancontact at home all share
 * OfflinePaymentMethod, while each online provider gets its own class.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import com.telvinor.android.repositories.enums.PaymentMethodType
import com.telvinor.android.repositories.payment.GooglePay
import com.telvinor.android.repositories.payment.IDeal
import com.telvinor.android.repositories.payment.Klarna
import com.telvinor.android.repositories.payment.MrCash
import com.telvinor.android.repositories.payment.OfflinePaymentMethod
import com.telvinor.android.repositories.payment.PayPal
import com.telvinor.android.repositories.payment.PayU
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.payment.PostFinance
import java.math.BigDecimal

class PaymentMethodFactory {

    /**
     * Each constructor receives the raw id, not the enum, and both fee values are passed on
     * unchanged.
     */
    fun create(id: Int, transactionFixed: BigDecimal, transactionPercentage: BigDecimal): PaymentMethodAbstract? {
        return when (PaymentMethodType.getValue(id)) {
            PaymentMethodType.CASH -> OfflinePaymentMethod(id, transactionFixed, transactionPercentage)
            PaymentMethodType.PIN_HOME -> OfflinePaymentMethod(id, transactionFixed, transactionPercentage)
            PaymentMethodType.IDEAL -> IDeal(id, transactionFixed, transactionPercentage)
            PaymentMethodType.CREDIT_CARD_HOME -> OfflinePaymentMethod(id, transactionFixed, transactionPercentage)
            PaymentMethodType.CREDIT_CARD -> OfflinePaymentMethod(id, transactionFixed, transactionPercentage)
            PaymentMethodType.VOUCHER -> OfflinePaymentMethod(id, transactionFixed, transactionPercentage)
            PaymentMethodType.KLARNA -> Klarna(id, transactionFixed, transactionPercentage)
            PaymentMethodType.MR_CASH -> MrCash(id, transactionFixed, transactionPercentage)
            PaymentMethodType.PAYPAL -> PayPal(id, transactionFixed, transactionPercentage)
            PaymentMethodType.BANCONTACT_HOME -> OfflinePaymentMethod(id, transactionFixed, transactionPercentage)
            PaymentMethodType.POST_FINANCE -> PostFinance(id, transactionFixed, transactionPercentage)
            PaymentMethodType.GOOGLE_PAY -> GooglePay(id, transactionFixed, transactionPercentage)
            PaymentMethodType.PAY_U -> PayU(id, transactionFixed, transactionPercentage)
            PaymentMethodType.CHEQUE -> OfflinePaymentMethod(id, transactionFixed, transactionPercentage)
            PaymentMethodType.MEAL_VOUCHER -> OfflinePaymentMethod(id, transactionFixed, transactionPercentage)
            // Unsupported types produce null, so callers must skip the result instead of assuming
            // every id yields a method.
            PaymentMethodType.UNSUPPORTED -> null
        }
    }
}
