/*
 * Counts how often the size groups in sizeIds2D can be filled from the cart and turns each filled
 * set into one CartDiscount. validateDiscount expands the cart into single units and asks
 * validateProduct to fill one combination around the first remaining unit. Complete combinations
 * go to calculateDiscountPrice, which also removes their units. A failed attempt drops that first
 * unit instead.
 */
package com.telvinor.android.repositories.menu.model.discounts

import com.telvinor.android.repositories.cart.model.Cart
import com.telvinor.android.repositories.cart.model.cartitems.CartDiscount
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.enums.OrderMode
import java.math.BigDecimal

data class CombinationDiscount(
    override val id: String,
    override val name: String,
    override val description: String,
    override val calculationType: DiscountAbstract.CalculationType,
    override val amount: BigDecimal = BigDecimal.ZERO,
    override val isAdditionIncluded: Boolean = false,
    override val orderMode: OrderMode,
    override val weekday: Int = DiscountAbstract.ALL_WEEK,
    override val sizeIds2D: List<List<String>> = listOf(emptyList())
) : DiscountAbstract(id, name, DiscountAbstract.AlgorithmType.COMBINATION, description, calculationType, amount, isAdditionIncluded, orderMode, weekday, sizeIds2D) {

    /**
     * Example with groups [[S1],[S2]] and units [A(S1), A(S1), B(S2)]: the first pass builds [A,
     * B] and leaves [A]. The second pass fills only one group, so A is dropped and the result
     * holds one discount. Each pass removes at least one unit, so the loop ends.
     */
    override fun validateDiscount(cart: Cart, orderMode: OrderMode): ArrayList<CartDiscount> {

        val list = ArrayList<CartDiscount>()
        val productAvailable = copyProducts(cart.products.values)

        while (productAvailable.size > 0) {
            val possibleCombination = ArrayList<CartProduct>()
            // The matcher consumes this copy, so the live list shrinks only by the removals in the
            // two branches.
            val productsClone = productAvailable.clone() as ArrayList<CartProduct>

            // A size mismatch means some group found no product. False means the first unit's size
            // was never used.
            if (validateProduct(sizeIds2D, productsClone, possibleCombination, productAvailable) &&
                possibleCombination.size == sizeIds2D.size
            ) {
                list.add(calculateDiscountPrice(possibleCombination, productAvailable, orderMode))
            } else {
                productAvailable.remove(productAvailable[0])
            }
        }
        return list
    }

    /**
     * A product with amount 3 is added three times as the same reference. An amount of 0 or less
     * adds nothing.
     */
    private fun copyProducts(cartProducts: Collection<CartProduct>): ArrayList<CartProduct> {
        val products = ArrayList<CartProduct>()
        for (product in cartProducts) {
            for (i in 1..product.amount) {
                products.add(product)
            }
        }
        return products
    }

    // Picks one matching product per size group; returns true if the first available product's size was used
    private fun validateProduct(
        sizeIds2D: List<List<String>>,
        remainingProducts: ArrayList<CartProduct>,
        possibleCombinations: ArrayList<CartProduct>,
        productsClone: ArrayList<CartProduct>
    ): Boolean {

        // The caller passes the copy as remainingProducts and the live list as productsClone, so
        // productsClone[0] is this pass's anchor unit.
        var allAdded = false

        sizeIdsLoop@ for (sizeIds in sizeIds2D) {

            for (cartProduct in remainingProducts) {

                for (sizeId in sizeIds) {

                    if (cartProduct.getSizeId() == sizeId) {
                        var product = cartProduct
                        if (cartProduct.getSizeId() == productsClone[0].getSizeId()) {
                            allAdded = true
                            // If the anchor is still unused, it replaces the matched product, so
                            // the anchor itself joins the combination.
                            if (productsClone[0] in remainingProducts) product = productsClone[0]
                        }

                        possibleCombinations.add(product)
                        remainingProducts.remove(product)
                        // The jump right after the removal keeps the modified list from being
                        // iterated further.
                        continue@sizeIdsLoop
                    }
                }
            }
        }
        remainingProducts.clear()

        return allAdded
    }

    private fun calculateDiscountPrice(
        possibleCombinations: ArrayList<CartProduct>,
        productsClone: ArrayList<CartProduct>,
        orderMode: OrderMode
    ): CartDiscount {

        var prices = BigDecimal.ZERO
        var movPrices = BigDecimal.ZERO
        // Every slot is overwritten below, because this is only called with one product per group.
        val discounts = Array<String>(sizeIds2D.size) { (it * it).toString() }

        for (k in 0 until possibleCombinations.size) {
            val product = possibleCombinations[k]
            val priceDefault = product.getPrice(orderMode, isAdditionIncluded)
            val movPriceDefault = product.getMovPrice(orderMode, isAdditionIncluded)
            // Prices are summed first, so the discount rule applies to the combination total
            // rather than to each item.
            prices = prices.add(priceDefault)
            movPrices = movPrices.add(movPriceDefault)

            discounts[k] = product.getName()
            productsClone.remove(product)
        }

        return CartDiscount(
            this,
            calculateDiscount(prices),
            calculateDiscount(movPrices),
            discounts
        )
    }
}
