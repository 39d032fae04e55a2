/*
 * Converts cart, plastic bag, discount and payment method models from the repositories into the
 * objects of the deprecateddata package, copying fields one by one. Each function is a stateless
 * JVM static call with no shared state, so they can be called in any order. A cart product becomes
 * a Product with exactly one size, its additions as selected choices, and delivery windows built
 * from its category's availability.
 */
package com.telvinor.android.util

import com.telvinor.android.deprecateddata.Choice
import com.telvinor.android.deprecateddata.DeliveryWindow
import com.telvinor.android.deprecateddata.Discount
import com.telvinor.android.deprecateddata.PlasticBag
import com.telvinor.android.deprecateddata.Product
import com.telvinor.android.deprecateddata.ProductSize
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.menu.model.discounts.NthDiscount
import com.telvinor.android.repositories.menu.model.discounts.OrderDiscount
import com.telvinor.android.repositories.payment.PaymentMethod
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.time.TimeWindow
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

object CartProductsConverter {
    /**
     * Builds a Product whose sizesList holds only the product's own size, and that same size is
     * also the selected size.
     */
    @JvmStatic
    fun convertCartProduct(product: CartProduct): Product {
        val deprecateProductSize = ProductSize()
        with(product.productSize) {
            deprecateProductSize.name = name
            deprecateProductSize.sizeid = id
            // The delivery method is kept as the string form of the order mode type.
            deprecateProductSize.deliveryMethod = orderMode.type.toString()
            deprecateProductSize.deliveryPrice = deliveryPrice
            deprecateProductSize.pickupPrice = pickupPrice
            deprecateProductSize.isExcludedFromMinimum = isExcludedFromMinCost
        }

        val deprecatedChoices = arrayListOf<Choice>()
        // When additions is null no choice is added, so selectedChoices is an empty list.
        product.additions?.forEach { addition ->

            deprecatedChoices.add(
                    Choice().apply {
                        name = addition.name
                        choiceID = addition.id
                        deliveryPrice = addition.deliveryPrice
                        pickupPrice = addition.pickupPrice
                        isExcludedFromMinimum = addition.isExcludedFromMinCost
                    }
            )
        }

        val deliveryWindows = arrayListOf<DeliveryWindow>()
        // Times are written as 24-hour hours and minutes, so 14:05 becomes "14:05". Locale.ENGLISH
        // keeps the output independent of the device locale.
        val startEndFormatter = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        // Each slot of a day becomes its own DeliveryWindow. For example, a day with two slots
        // gives two windows that share the same weekday string.
        product.productGroup.category.availability.deliveryTimes.forEach { (availabilityDay, deliveryTimeSlots) ->
            val day = availabilityDay.toString()
            deliveryTimeSlots.forEach { deliveryTimeSlot: TimeWindow ->
                deliveryWindows.add(DeliveryWindow().apply {
                    // DateFormat formats a Number as epoch milliseconds in the formatter's default
                    // time zone.
                    startTime = startEndFormatter.format(deliveryTimeSlot.startTime.timeInMillis)
                    endTime = startEndFormatter.format(deliveryTimeSlot.endTime.timeInMillis)
                    weekday = day
                })
            }
        }

        val deprecateProduct = Product()
        with(deprecateProduct) {
            name = product.getName()
            categoryName = product.productGroup.category.name
            available = product.isAvailable()
            availabilityTimes = deliveryWindows
            // Exception times are passed through without conversion.
            exceptionTimes = product.productGroup.category.availability.exceptionDeliveryTimes
            sizesList = arrayListOf()
            sizesList.add(deprecateProductSize)
            selectedSize = deprecateProductSize;
            selectedChoices = deprecatedChoices;
        }
        return deprecateProduct
    }

    /**
     * Maps a plastic bag field by field. eachAmount always starts at zero.
     */
    @JvmStatic
    fun convertAutoAddProduct(plasticBag: com.telvinor.android.repositories.menu.model.products.PlasticBag): PlasticBag {
        return PlasticBag().apply {
            id = plasticBag.id
            name = plasticBag.name
            description = plasticBag.description
            deliveryPrice = plasticBag.deliveryPrice
            pickupPrice = plasticBag.pickupPrice
            deliveryMethod = plasticBag.orderMode.type.toString()
            eachAmount = BigDecimal.ZERO
        }
    }

    @JvmStatic
    fun convertDiscount(discount: DiscountAbstract): Discount {
        return Discount().apply {
            type = discount.algorithmType.type.toString()
            name = discount.name
            description = discount.description

            // Only the field matching the calculation type receives the amount, and the other two
            // keep Discount's defaults. For example, PERCENTAGE with an amount of 10 sets only
            // percentage to 10.
            when (discount.calculationType) {
                DiscountAbstract.CalculationType.SPECIAL_PRICE -> price = discount.amount
                DiscountAbstract.CalculationType.AMOUNT -> amount = discount.amount
                DiscountAbstract.CalculationType.PERCENTAGE -> percentage = discount.amount
            }

            setCalculateSideDishes(discount.isAdditionIncluded)
            idGroups = discount.sizeIds2D
            // ALL_WEEK gives a null weekday. Any other weekday value is stored as its string form.
            weekday = if (discount.weekday != DiscountAbstract.ALL_WEEK) discount.weekday.toString() else null
            setOrderMode(discount.orderMode.type.toString())

            // NthDiscount adds the nth count and the repeat flag, and OrderDiscount adds the
            // minimum amount. Any other subclass gets neither.
            when (discount) {
                is NthDiscount -> {
                    productNumber = discount.nth.toString()
                    setRepeat(discount.isRepeat)
                }
                is OrderDiscount -> minimumAmount = discount.minAmount
            }
        }
    }

    /**
     * The result follows the map's insertion order. Map keys are ignored, and each id is taken
     * from the method's own id.
     */
    @JvmStatic
    fun convertPaymentMethods(paymentMethods: LinkedHashMap<Int, PaymentMethodAbstract>): List<PaymentMethod> {
        val deprecatedPaymentMethods = mutableListOf<PaymentMethod>()
        paymentMethods.values.forEach { pma ->
            deprecatedPaymentMethods += PaymentMethod().apply {
                id = pma.id.toString()
                fixedCosts = pma.transactionFixed
                percentageCosts = pma.transactionPercentage
            }
        }
        return deprecatedPaymentMethods
    }
}
