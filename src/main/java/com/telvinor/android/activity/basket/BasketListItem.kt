/*
 * Models the rows of a basket list as a closed set of item kinds: product lines with a computed
 * price, marker rows that carry no data, a minimum-order message, and priced info rows. Product
 * prices are worked out on demand from the order mode. Info titles come from TextProvider lookups,
 * either resolved once at construction or recomputed on each read.
 */
package com.telvinor.android.activity.basket

import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.transactionCostString
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.payment.getPaymentMethodName
import java.math.BigDecimal

sealed class BasketListItem {

    data class Product(
        val product: com.telvinor.android.deprecateddata.Product,
        val sizeName: String?,
        val quantity: Int,
        private val orderMode: OrderMode
    ) : BasketListItem() {
        /**
         * The unit price is the product's price for the order mode plus each selected choice's
         * price for that same mode, and the sum is then multiplied by quantity. Choices add zero
         * when the mode is neither delivery nor pickup. Example: a base of 5.00 with choices of
         * 0.50 and 1.00 at quantity 2 gives 13.00.
         */
        fun getPrice(): BigDecimal {
            val dQuantity = BigDecimal(quantity)
            var price = product.getPrice(orderMode)
            product.selectedChoices.forEach {
                price += when (orderMode) {
                    OrderMode.DELIVERY -> it.deliveryPrice
                    OrderMode.PICKUP -> it.pickupPrice
                    else -> BigDecimal.ZERO
                }
            }
            return dQuantity * price
        }
    }

    class Warning : BasketListItem()
    class Space : BasketListItem()

    class XfmMessage : BasketListItem()
    class XfmOnlyMessage : BasketListItem()

    data class MovMessage(
        val restaurantName: String,
        val remainingAmount: BigDecimal,
        val minimumOrderValue: BigDecimal
    ) : BasketListItem()

    /**
     * boldStyle is fixed by each subtype, and only Total passes true.
     */
    sealed class Info(val boldStyle: Boolean) : BasketListItem() {

        abstract val price: BigDecimal
        abstract val title: String

        data class DeliveryCost(override val price: BigDecimal, val message: String?) : Info(false) {
            /**
             * compareTo is used instead of equals so that a zero of any scale, such as 0.00, still
             * picks the free-delivery text. The optional message is appended in parentheses in
             * both branches.
             */
            override val title: String
                get() = if (price.compareTo(BigDecimal.ZERO) == 0)
                    TextProvider.get("menu", "info", "delivery") + (message?.let { " ($message)" } ?: "")
                else TextProvider.get("basket", "basket", "delivery_cost") + (message?.let { " ($message)" } ?: "")
        }

        data class Voucher(override val price: BigDecimal, val name: String?) : Info(false) {
            /**
             * This title is resolved once at construction, unlike the getters in DeliveryCost and
             * TransactionCost, which look the text up on each read.
             */
            override val title: String = name ?: TextProvider.get("basket", "basket", "voucher_discount")
        }

        data class TakeawayPay(override val price: BigDecimal) : Info(false) {
            override val title: String = TextProvider.get("basket", "basket", "takeaway_pay", "Takeaway Pay")
        }

        data class PlasticBag(override val price: BigDecimal, override val title: String) : Info(false)
        data class Discount(override val price: BigDecimal, override val title: String) : Info(false)

        data class TransactionCost(override val price: BigDecimal, val paymentMethodId: Int, val country: Country) : Info(false) {
            override val title: String
                get() {
                    // The payment method id gives a three-part text key, and its text follows the
                    // country's transaction cost text after a single space.
                    val (section, subSection, textId) = paymentMethodId.getPaymentMethodName()
                    return TextProvider.get(country.transactionCostString) + ' ' + TextProvider.get(section, subSection, textId)
                }
        }

        data class Subtotal(override val price: BigDecimal) : Info(false) {
            override val title: String = TextProvider.get("basket", "list", "subtotal")
        }

        data class Total(override val price: BigDecimal) : Info(true) {
            /**
             * The literal placeholder "$total" is removed from the looked-up text, so only the
             * label remains.
             */
            override val title: String = TextProvider.get("takeaway", "order_history_dialog", "total").replace("\$total", "")
        }
    }
}
