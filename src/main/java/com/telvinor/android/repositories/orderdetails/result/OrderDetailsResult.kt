/*
 * Parses the "od" order details response and turns it into an OrderDetails model, calling the
 * resolve methods of the nested product and tipping status results. It extends RequestResult, so
 * the fields of that base are parsed alongside these. Every element is optional for the parser;
 * resolve enforces which ones are required, sets absent money amounts to zero and returns null
 * when a required piece is missing or malformed.
 */
package com.telvinor.android.repositories.orderdetails.result

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.orderdetails.model.OrderDetails
import com.telvinor.android.repositories.shared.request.result.RequestResult
import com.telvinor.android.repositories.tipping.model.TipDistributionPolicy
import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "od", strict = false)
internal class OrderDetailsResult : RequestResult() {

    @field:Element(name = "on", required = false)
    var orderNumber: String? = null

    @field:Element(name = "rd", required = false)
    var restaurantId: String? = null

    @field:Element(name = "nm", required = false)
    var restaurantName: String? = null

    @field:Element(name = "lu", required = false)
    var restaurantLogoUrl: String? = null

    @field:Element(name = "dc", required = false)
    var deliveryCost: BigDecimal? = null

    @field:Element(name = "mf", required = false)
    var transactionCosts: BigDecimal? = null

    @field:ElementList(name = "pr", inline = true, required = false)
    var products: ArrayList<OrderDetailsProductResult>? = null

    @field:Element(name = "ds", required = false)
    var discount: BigDecimal? = null

    @field:Element(name = "tp", required = false)
    var takeawayPay: BigDecimal? = null

    @field:Element(name = "vc", required = false)
    var voucher: BigDecimal? = null

    @field:Element(name = "tt", required = false)
    var totalPrice: BigDecimal? = null

    @field:Element(name = "pm", required = false)
    var paymentMethod: String? = null

    @field:Element(name = "ftr", required = false)
    var foodTrackerUrl: String? = null

    @field:Element(name = "str", required = false)
    var foodTrackerSharableUrl: String? = null

    @field:Element(name = "dm", required = false)
    var deliveryMode: Int? = null

    @field:Element(name = "tip", required = false)
    var tippingStatus: OrderDetailsTippingStatusResult? = null

    @field:Element(name = "sco", required = false)
    var isScooberRestaurant: Int? = null

    @field:Element(name = "ply", required = false)
    var polygonValue: Int? = null

    /**
     * The orderId comes from the caller, not from the XML. These are required: order number,
     * restaurant id, name and logo, the products list, a payment method that parses as Int, both
     * tracker URLs, delivery mode and a tipping status that resolves; products that fail their own
     * resolve are left out. A delivery mode of 0 maps to DELIVERY and any other value maps to
     * PICKUP.
     */
    fun resolve(orderId: String): OrderDetails? {
        try {
            // These are set to their zero defaults once, in locals, so the same values feed both
            // the cost fields and the total below.
            val deliveryCost = deliveryCost ?: BigDecimal.ZERO
            val transactionCosts = transactionCosts ?: BigDecimal.ZERO

            return OrderDetails(
                orderId = orderId,
                orderNumber = orderNumber!!,
                restaurantId = restaurantId!!,
                restaurantName = restaurantName!!,
                restaurantLogoUrl = restaurantLogoUrl!!,
                products = products!!.mapNotNull { it.resolve() },
                discount = discount ?: BigDecimal.ZERO,
                takeawayPay = takeawayPay ?: BigDecimal.ZERO,
                voucher = voucher ?: BigDecimal.ZERO,
                deliveryCost = deliveryCost,
                transactionCost = transactionCosts,
                totalPrice = totalPrice?.let {
                    // The reported total gets delivery and transaction costs added, e.g. tt 20.00,
                    // dc 2.50 and mf 0.30 give 22.80; a missing tt yields zero with no costs
                    // added.
                    it + deliveryCost + transactionCosts
                } ?: BigDecimal.ZERO,
                paymentMethodReference = paymentMethod!!.toInt(),
                foodTrackerUrl = foodTrackerUrl!!,
                foodTrackerSharableUrl = foodTrackerSharableUrl!!,
                deliveryMode = deliveryMode?.let { if (it == 0) OrderMode.DELIVERY else OrderMode.PICKUP }!!,
                tippingStatus = tippingStatus?.resolve()!!,
                tipDistributionPolicy = when (isScooberRestaurant) {
                    // Only an sco value of 1 sends tips straight to the courier; 0, any other
                    // value or a missing element means the restaurant distributes them.
                    1 -> TipDistributionPolicy.DIRECTLY_TO_COURIER
                    else -> TipDistributionPolicy.DISTRIBUTED_BY_RESTAURANT
                }
            )
        } catch (e: Throwable) {
            // Catching Throwable turns the NullPointerException from any !! and the
            // NumberFormatException from toInt into a null result for the whole order.
            return null
        }
    }
}
